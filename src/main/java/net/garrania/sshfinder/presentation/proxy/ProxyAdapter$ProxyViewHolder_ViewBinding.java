/*
 * Connects a proxy row's three text views to the fields of its ProxyAdapter.ProxyViewHolder,
 * looking each up by id and checking it is a TextView; unbind nulls those fields again. No click
 * handling is wired, as the holder declares none.
 */
package net.garrania.sshfinder.presentation.proxy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class ProxyAdapter$ProxyViewHolder_ViewBinding implements Unbinder {
    private ProxyAdapter.ProxyViewHolder target;

    public ProxyAdapter$ProxyViewHolder_ViewBinding(ProxyAdapter.ProxyViewHolder target, View source) {
        this.target = target;

        target.proxyTitleTxt = Utils.findRequiredViewAsType(source, R.id.proxyTitleTxt, "field 'proxyTitleTxt'", TextView.class);
        target.proxyDescriptionTxt = Utils.findRequiredViewAsType(source, R.id.proxyDescriptionTxt, "field 'proxyDescriptionTxt'", TextView.class);
        target.proxyLocationTxt = Utils.findRequiredViewAsType(source, R.id.proxyLocationTxt, "field 'proxyLocationTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ProxyAdapter.ProxyViewHolder target = this.target;
        // Clearing twice throws, so each binding may be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.proxyTitleTxt = null;
        target.proxyDescriptionTxt = null;
        target.proxyLocationTxt = null;
    }
}
