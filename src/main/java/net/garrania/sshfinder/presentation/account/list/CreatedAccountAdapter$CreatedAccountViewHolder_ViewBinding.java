/*
 * Fills the view holder's @BindView fields from its item layout and routes clicks on the delete
 * button to the holder's accountDeleteBtn method. The constructor fails fast if any of the four
 * ids is missing or has the wrong type. unbind nulls the fields and detaches the click listener,
 * and it throws if called twice because target is cleared on the first call.
 */
package net.garrania.sshfinder.presentation.account.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class CreatedAccountAdapter$CreatedAccountViewHolder_ViewBinding implements Unbinder {
  private CreatedAccountAdapter.CreatedAccountViewHolder target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View deleteBtnView;

  public CreatedAccountAdapter$CreatedAccountViewHolder_ViewBinding(final CreatedAccountAdapter.CreatedAccountViewHolder target, View source) {
    this.target = target;

    View view;
    target.accountMainTxt = Utils.findRequiredViewAsType(source, R.id.accountMainTxt, "field 'accountMainTxt'", TextView.class);
    target.accountDateCreatedTxt = Utils.findRequiredViewAsType(source, R.id.accountDateCreatedTxt, "field 'accountDateCreatedTxt'", TextView.class);
    target.accountProviderTxt = Utils.findRequiredViewAsType(source, R.id.accountProviderTxt, "field 'accountProviderTxt'", TextView.class);
    // The button is looked up once as a plain View for the listener, then cast for the typed
    // field.
    view = Utils.findRequiredView(source, R.id.accountDeleteBtn, "field 'accountDeleteBtn' and method 'accountDeleteBtn'");
    target.accountDeleteBtn = Utils.castView(view, R.id.accountDeleteBtn, "field 'accountDeleteBtn'", ImageButton.class);
    deleteBtnView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a fast
    // double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountDeleteBtn();
      }
    });
  }

  @Override
  public void unbind() {
    CreatedAccountAdapter.CreatedAccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountMainTxt = null;
    target.accountDateCreatedTxt = null;
    target.accountProviderTxt = null;
    target.accountDeleteBtn = null;

    // Detaching the listener drops the reference to target that the anonymous listener holds.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
