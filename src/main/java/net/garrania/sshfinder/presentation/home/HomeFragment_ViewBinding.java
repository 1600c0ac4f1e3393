/*
 * Connects HomeFragment to its layout: the constructor looks up each required view in source,
 * casts it to the field's type and stores it on target. For the title, refresh and more views it
 * also installs debounced click listeners that call back into the fragment. unbind reverses all of
 * this and may run only once, because a second call finds target null and throws.
 */
package net.garrania.sshfinder.presentation.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.presentation.home.proxy.ProxyListFragment;
import net.garrania.sshfinder.presentation.home.ssh.SSHListFragment;
import net.garrania.sshfinder.presentation.home.vpn.VPNListFragment;

/**
 * Assigns the fragment's bound fields and click listeners from the inflated layout. unbind() undoes all
 * of it.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public HomeFragment target;

    public View toolbarTitleView;
    public View refreshView;
    public View moreView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequired helpers fail with a message naming the field when the id is
        // missing or the view has the wrong type, so the layout must contain every one of these
        // views.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbarTitleTxt, "field 'toolbarTitleTxt' and method 'toolbarTitleTxt'");
        target.toolbarTitleTxt = Utils.castView(view, R.id.toolbarTitleTxt, "field 'toolbarTitleTxt'", TextView.class);
        // The view is kept so unbind() can remove its click listener later.
        toolbarTitleView = view;
        // The debouncing listener drops a tap that comes right after another one, and a title tap
        // scrolls the current list to the top just as a back press does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.scrollListToTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.homeRefreshNav, "field 'homeRefreshNav' and method 'homeRefreshNav'");
        target.homeRefreshNav = Utils.castView(view, R.id.homeRefreshNav, "field 'homeRefreshNav'", ImageButton.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                Fragment fragment = target.getCurrentListFragment();

                // The fragment in contentContainer decides which presenter is refreshed; when it
                // is none of the three list types, the tap does nothing.
                if (fragment instanceof SSHListFragment) {
                    ((SSHListFragment) target.getCurrentListFragment()).presenter.refresh();
                } else if (fragment instanceof ProxyListFragment) {
                    ((ProxyListFragment) target.getCurrentListFragment()).presenter.refresh();
                } else if (fragment instanceof VPNListFragment) {
                    ((VPNListFragment) target.getCurrentListFragment()).presenter.refresh();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.homeMoreNav, "field 'homeMoreNav' and method 'homeMoreNav'");
        target.homeMoreNav = Utils.castView(view, R.id.homeMoreNav, "field 'homeMoreNav'", ImageButton.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // castParam casts the clicked view to ImageButton for homeMoreNav and reports the
                // method and parameter if the cast fails.
                target.homeMoreNav(
                        Utils.castParam(clicked, "doClick", 0, "homeMoreNav", 0, ImageButton.class));
            }
        });
        // These two are plain field bindings with no listener, so unbind only sets them to null.
        target.filterWrapper = Utils.findRequiredViewAsType(source, R.id.filterWrapper, "field 'filterWrapper'", FrameLayout.class);
        target.mainContentContainer = Utils.findRequiredViewAsType(source, R.id.mainContentContainer, "field 'mainContentContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.appBarLayout = null;
            target.toolbarTitleTxt = null;
            target.homeRefreshNav = null;
            target.homeMoreNav = null;
            target.filterWrapper = null;
            target.mainContentContainer = null;
            // The listeners are removed so these views no longer call into a fragment whose bound
            // fields are now null.
            toolbarTitleView.setOnClickListener(null);
            toolbarTitleView = null;
            refreshView.setOnClickListener(null);
            refreshView = null;
            moreView.setOnClickListener(null);
            moreView = null;
        }
    }
}
