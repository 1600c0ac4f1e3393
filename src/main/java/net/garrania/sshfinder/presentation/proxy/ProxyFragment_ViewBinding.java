/*
 * Wires ProxyFragment's views from its inflated layout. The constructor finds the refresh button,
 * the RecyclerView and the three spinners by id, checks each one's type and stores it in the
 * fragment. Refresh clicks are routed to proxyRefreshNav. unbind nulls those fields and removes
 * the click listener, and throws if called a second time.
 */
package net.garrania.sshfinder.presentation.proxy;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class ProxyFragment_ViewBinding implements Unbinder {
    private ProxyFragment target;

    /**
     * Held here as well because unbind clears target.proxyRefreshNav before removing the listener,
     * so it needs its own reference to the button.
     */
    private View refreshView;

    public ProxyFragment_ViewBinding(ProxyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.proxyRefreshNav, "field 'proxyRefreshNav' and method 'proxyRefreshNav'");
        target.proxyRefreshNav = Utils.castView(view, R.id.proxyRefreshNav, "field 'proxyRefreshNav'", ImageButton.class);
        refreshView = view;
        // Clicks go through this listener to target.proxyRefreshNav(), which uses the fragment's
        // presenter and so needs onCreateView to have created it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.proxyRefreshNav();
            }
        });
        target.proxyRecycle = Utils.findRequiredViewAsType(source, R.id.proxyRecycle, "field 'proxyRecycle'", RecyclerView.class);
        target.proxyProviderSpinner = Utils.findRequiredViewAsType(source, R.id.proxyProviderSpinner, "field 'proxyProviderSpinner'", Spinner.class);
        target.proxyLocationSpinner = Utils.findRequiredViewAsType(source, R.id.proxyLocationSpinner, "field 'proxyLocationSpinner'", Spinner.class);
        target.proxyTypeSpinner = Utils.findRequiredViewAsType(source, R.id.proxyTypeSpinner, "field 'proxyTypeSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        ProxyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.proxyRefreshNav = null;
        target.proxyRecycle = null;
        target.proxyProviderSpinner = null;
        target.proxyLocationSpinner = null;
        target.proxyTypeSpinner = null;

        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
