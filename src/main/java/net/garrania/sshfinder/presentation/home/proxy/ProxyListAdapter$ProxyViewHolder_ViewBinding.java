/*
 * Binds the three text views of a proxy row's holder to views in its inflated layout, and sets
 * them back to null on unbind. ButterKnife.bind in the holder's constructor creates it, so the
 * views are set before any bind call.
 */
package net.garrania.sshfinder.presentation.home.proxy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class ProxyListAdapter$ProxyViewHolder_ViewBinding implements Unbinder {
  public ProxyListAdapter.ProxyViewHolder target;

  public ProxyListAdapter$ProxyViewHolder_ViewBinding(ProxyListAdapter.ProxyViewHolder target, View source) {
    this.target = target;

    target.proxyTitleTxt = Utils.findRequiredViewAsType(source, R.id.proxyTitleTxt, "field 'proxyTitleTxt'", TextView.class);
    target.proxyDescriptionTxt = Utils.findRequiredViewAsType(source, R.id.proxyDescriptionTxt, "field 'proxyDescriptionTxt'", TextView.class);
    target.proxyLocationTxt = Utils.findRequiredViewAsType(source, R.id.proxyLocationTxt, "field 'proxyLocationTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ProxyListAdapter.ProxyViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proxyTitleTxt = null;
    target.proxyDescriptionTxt = null;
    target.proxyLocationTxt = null;
  }
}
