/*
 * Fills the fragment's message text and recycler view fields from the inflated layout, and clears
 * them again when unbind is called.
 */
package net.garrania.sshfinder.presentation.home.vpn;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class VPNListFragment_ViewBinding implements Unbinder {
  public VPNListFragment target;

  public VPNListFragment_ViewBinding(VPNListFragment target, View source) {
    this.target = target;

    // The required lookup fails if the id is absent or the view has a different type.
    target.messageTxt = Utils.findRequiredViewAsType(source, R.id.messageTxt, "field 'messageTxt'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    VPNListFragment target = this.target;
    // Because target is set to null, a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTxt = null;
    target.recyclerView = null;
  }
}
