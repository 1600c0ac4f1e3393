package net.garrania.sshfinder.presentation.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.google.android.material.appbar.AppBarLayout;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.presentation.home.proxy.ProxyListFragment;
import net.garrania.sshfinder.presentation.home.ssh.SSHListFragment;
import net.garrania.sshfinder.presentation.home.vpn.VPNListFragment;

/**
 * Assigns the fragment's bound fields and click listeners from the inflated layout. a() undoes all
 * of it.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    public View toolbarTitleView;
    public View refreshView;
    public View moreView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.appBarLayout = c_2.b(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        view = c_2.a(source, R.id.toolbarTitleTxt, "field 'toolbarTitleTxt' and method 'toolbarTitleTxt'");
        target.toolbarTitleTxt = c_2.a(view, R.id.toolbarTitleTxt, "field 'toolbarTitleTxt'", TextView.class);
        // The view is kept so a() can remove its click listener later.
        toolbarTitleView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.scrollListToTop();
            }
        });
        view = c_2.a(source, R.id.homeRefreshNav, "field 'homeRefreshNav' and method 'homeRefreshNav'");
        target.homeRefreshNav = c_2.a(view, R.id.homeRefreshNav, "field 'homeRefreshNav'", ImageButton.class);
        refreshView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                // Nothing happens unless one of the three list fragment types is in the content
                // container. The fragment is looked up again for each cast.
                Fragment fragment = target.getCurrentListFragment();

                if (fragment instanceof SSHListFragment) {
                    ((SSHListFragment) target.getCurrentListFragment()).presenter.refresh();
                } else if (fragment instanceof ProxyListFragment) {
                    ((ProxyListFragment) target.getCurrentListFragment()).presenter.refresh();
                } else if (fragment instanceof VPNListFragment) {
                    ((VPNListFragment) target.getCurrentListFragment()).presenter.refresh();
                }
            }
        });
        view = c_2.a(source, R.id.homeMoreNav, "field 'homeMoreNav' and method 'homeMoreNav'");
        target.homeMoreNav = c_2.a(view, R.id.homeMoreNav, "field 'homeMoreNav'", ImageButton.class);
        moreView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                // The clicked view is passed to homeMoreNav as an ImageButton, which anchors the
                // popup.
                target.homeMoreNav(
                        c_2.a(clicked, "doClick", 0, "homeMoreNav", 0, ImageButton.class));
            }
        });
        target.filterWrapper = c_2.b(source, R.id.filterWrapper, "field 'filterWrapper'", FrameLayout.class);
        target.mainContentContainer = c_2.b(source, R.id.mainContentContainer, "field 'mainContentContainer'", RelativeLayout.class);
    }

    @Override
    public void a() {
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Only fields bound in the constructor are cleared. Filter views and other fragment
            // fields are left as they are.
            target.appBarLayout = null;
            target.toolbarTitleTxt = null;
            target.homeRefreshNav = null;
            target.homeMoreNav = null;
            target.filterWrapper = null;
            target.mainContentContainer = null;
            // Removing the listeners stops these views from holding the binding and, through it,
            // the fragment.
            toolbarTitleView.setOnClickListener(null);
            toolbarTitleView = null;
            refreshView.setOnClickListener(null);
            refreshView = null;
            moreView.setOnClickListener(null);
            moreView = null;
        }
    }
}
