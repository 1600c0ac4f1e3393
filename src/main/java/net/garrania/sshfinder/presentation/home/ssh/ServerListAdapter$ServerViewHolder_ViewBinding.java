/*
 * Wires a server row's holder to its layout: two text views, two buttons whose clicks call the
 * holder's serverBtn1 and serverBtn2, and the web-only label. unbind nulls the holder's fields and
 * removes both click listeners, so the stored button views are needed until then.
 */
package net.garrania.sshfinder.presentation.home.ssh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import net.garrania.sshfinder.R;

public class ServerListAdapter$ServerViewHolder_ViewBinding implements Unbinder {
  public ServerListAdapter.ServerViewHolder target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  public View serverBtn1View;

  public View serverBtn2View;

  public ServerListAdapter$ServerViewHolder_ViewBinding(final ServerListAdapter.ServerViewHolder target, View source) {
    this.target = target;

    target.serverTitle = Utils.findRequiredViewAsType(source, R.id.serverTitle, "field 'serverTitle'", TextView.class);
    target.serverDescription = Utils.findRequiredViewAsType(source, R.id.serverDescription, "field 'serverDescription'", TextView.class);
    View view;
    // The lookup and the cast are split so the same view both fills the field and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.serverBtn1, "field 'serverBtn1' and method 'serverBtn1'");
    target.serverBtn1 = Utils.castView(view, R.id.serverBtn1, "field 'serverBtn1'", MaterialButton.class);
    serverBtn1View = view;
    // ButterKnife's debouncing listener ignores a click that follows too closely on an earlier
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.serverBtn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.serverBtn2, "field 'serverBtn2' and method 'serverBtn2'");
    target.serverBtn2 = Utils.castView(view, R.id.serverBtn2, "field 'serverBtn2'", MaterialButton.class);
    serverBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.serverBtn2();
      }
    });
    target.webOnlySign = Utils.findRequiredViewAsType(source, R.id.webOnlySign, "field 'webOnlySign'", TextView.class);
  }

  @Override
  public void unbind() {
    ServerListAdapter.ServerViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverTitle = null;
    target.serverDescription = null;
    target.serverBtn1 = null;
    target.serverBtn2 = null;
    target.webOnlySign = null;

    serverBtn1View.setOnClickListener(null);
    serverBtn1View = null;
    serverBtn2View.setOnClickListener(null);
    serverBtn2View = null;
  }
}
