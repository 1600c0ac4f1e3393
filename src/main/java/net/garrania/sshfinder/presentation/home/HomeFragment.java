/*
 * Hosts the home screen in one of three modes, SSH, VPN or PROXY: it sets the mode's title, puts a
 * matching filter view in filterWrapper and places the mode's list fragment in contentContainer.
 * The mode is read from modePrefs when the view is first created, and the overflow popup changes
 * it by saving the new mode and then calling showMode. Server-list change events from eventBus
 * reload the matching list through the presenter's repositories on an io thread and deliver it on
 * the main thread, with each subscription kept in the presenter's disposables. Back presses and
 * title taps scroll the current list to the top, and the app bar's collapse state decides whether
 * there is anything to scroll.
 */
package net.garrania.sshfinder.presentation.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.main.data.bus.EventChannel;
import app.core.main.data.local.ContentHelper;
import app.core.main.data.local.DialogHelper;
import app.core.main.data.local.ModePreferences;
import app.core.main.data.local.NavigationHelper;
import app.main.core.ui.BaseFragment;
import app.core.main.ui.home.HomePresenter;
import app.core.main.ui.home.HomeView;
import app.core.main.ui.home.proxy.ProxyFilterView;
import app.core.main.ui.home.ssh.SshFilterView;
import app.core.main.ui.home.vpn.VpnFilterView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import net.garrania.sshfinder.data.event.AppEvent;
import net.garrania.sshfinder.data.event.ServerListDataChangeEvent;
import net.garrania.sshfinder.presentation.home.proxy.ProxyListFragment;
import net.garrania.sshfinder.presentation.home.ssh.SSHListFragment;
import net.garrania.sshfinder.presentation.home.vpn.VPNListFragment;
import net.garrania.sshfinder.utils.FragmentUtils;

public class HomeFragment extends BaseFragment implements HomeView {

    /**
     * Assigned by the binding class from the inflated layout and set back to null by its unbind;
     * the three filter views are not bound but created by showMode.
     */
    public AppBarLayout appBarLayout;
    public TextView toolbarTitleTxt;
    public ImageButton homeRefreshNav;
    public ImageButton homeMoreNav;
    public FrameLayout filterWrapper;
    public RelativeLayout mainContentContainer;
    public SshFilterView sshFilterView;
    public ProxyFilterView proxyFilterView;
    public VpnFilterView vpnFilterView;

    @Inject
    public HomePresenter<HomeView> presenter;
    public DialogHelper dialogHelper;
    public NavigationHelper navigationHelper;
    public ContentHelper contentHelper;
    @Inject
    public ModePreferences modePrefs;
    @Inject
    public EventChannel<AppEvent> eventBus;
    // true while the app bar is at least partly collapsed
    public boolean appBarScrolled;
    /**
     * Cached across view recreation, so onCreateView inflates, binds and subscribes to eventBus
     * only once per fragment instance.
     */
    public View rootView;

    @Override
    public void onResume() {
        super.onResume();

        // Re-links the presenter on each resume because onDestroyView detaches it while the cached
        // rootView can be shown again; disposables is created only when null, so subscriptions
        // already collected are kept.
        presenter.view = this;
        if (presenter.disposables == null) {
            presenter.disposables = new CompositeDisposable();
        }
    }

    @Override
    public boolean onBackPressed() {
        // True consumes the back press: when the list can still scroll up or the app bar is
        // collapsed, the press scrolls to the top instead; otherwise false lets the press go on.
        return scrollListToTop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls return the same view, so the binding, the offset listener and the event
        // subscription are never set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(net.garrania.sshfinder.R.layout.fragment_home, container, false);
            ButterKnife.bind(this, rootView);

            presenter.view = this;
            if (presenter.disposables == null) {
                presenter.disposables = new CompositeDisposable();
            }

            // AppBarLayout reports an offset of 0 when fully expanded and a negative offset as it
            // collapses, so an offset of -40 sets appBarScrolled true and a return to 0 sets it
            // false.
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> appBarScrolled = offset < 0);

            // Builds the first screen from the saved mode; it uses toolbarTitleTxt and
            // filterWrapper, so it must come after ButterKnife.bind.
            showMode(modePrefs.getAppMode());
            // Only ServerListDataChangeEvent is handled, and its type string picks which list to
            // reload; other type strings and other event classes are ignored.
            eventBus.subscribe(this, appEvent -> {
                if (appEvent instanceof ServerListDataChangeEvent) {
                    ServerListDataChangeEvent event = (ServerListDataChangeEvent) appEvent;
                    if (event.getType().equals("SSH")) {
                        HomePresenter<HomeView> homePresenter = presenter;
                        // The fetch runs on Schedulers.io() and results arrive on the main thread;
                        // flatMap passes the raw result through handleSshResult before
                        // showSshServers, and a stream error goes to handleSshResult instead.
                        Disposable disposable = homePresenter.serverRepository.getSSHServerList()
                                .flatMap(result -> homePresenter.handleSshResult(result))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(servers -> homePresenter.showSshServers((Pair[]) servers),
                                        error -> homePresenter.handleSshResult(error));
                        // Adding the subscription to the presenter's CompositeDisposable means
                        // disposing that container also cancels this request.
                        homePresenter.disposables.add(disposable);
                    } else if (event.getType().equals("VPN")) {
                        HomePresenter<HomeView> homePresenter = presenter;
                        // Same pipeline as the SSH branch, using the VPN list and the VPN
                        // handlers.
                        Disposable disposable = homePresenter.serverRepository.getVPNServerList()
                                .flatMap(result -> homePresenter.handleVpnResult(result))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(servers -> homePresenter.showVpnServers((Pair[]) servers),
                                        error -> homePresenter.handleVpnResult(error));
                        homePresenter.disposables.add(disposable);
                    } else if (event.getType().equals("PROXY")) {
                        HomePresenter<HomeView> homePresenter = presenter;
                        // Same pipeline for proxies, except that the list comes from
                        // proxyRepository rather than serverRepository.
                        Disposable disposable = homePresenter.proxyRepository.getProxyList()
                                .flatMap(result -> homePresenter.handleProxyResult(result))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(proxies -> homePresenter.showProxies((Pair[]) proxies),
                                        error -> homePresenter.handleProxyResult(error));
                        homePresenter.disposables.add(disposable);
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view hierarchy goes away; onResume sets
        // presenter.view again when the fragment returns.
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Each call creates a new filter view and a new list fragment for the mode; any mode other
     * than SSH, VPN or PROXY changes nothing, and mode must not be null because equals is called
     * on it.
     */
    public final void showMode(String mode) {
        if (mode.equals("SSH")) {
            toolbarTitleTxt.setText(getString(net.garrania.sshfinder.R.string.ssh_finder));
            sshFilterView = new SshFilterView(getContext());
            // filterWrapper holds at most one filter because every branch removes the child at
            // index 0 before adding, so switching from SSH to VPN swaps the filter instead of
            // stacking both.
            if (filterWrapper.getChildCount() > 0) {
                filterWrapper.removeViewAt(0);
            }
            filterWrapper.addView(sshFilterView);

            // Replaces whatever list fragment sits in contentContainer, which is the container
            // getCurrentListFragment reads from later.
            FragmentUtils.replaceFragment(getChildFragmentManager(), SSHListFragment.newInstance(), net.garrania.sshfinder.R.id.contentContainer, false, false);
        } else if (mode.equals("VPN")) {
            toolbarTitleTxt.setText(getString(net.garrania.sshfinder.R.string.vpn_finder));
            vpnFilterView = new VpnFilterView(getContext());
            if (filterWrapper.getChildCount() > 0) {
                filterWrapper.removeViewAt(0);
            }
            filterWrapper.addView(vpnFilterView);

            FragmentUtils.replaceFragment(getChildFragmentManager(), VPNListFragment.newInstance(), net.garrania.sshfinder.R.id.contentContainer, false, false);
        } else if (mode.equals("PROXY")) {
            toolbarTitleTxt.setText(getString(net.garrania.sshfinder.R.string.proxy_finder));
            proxyFilterView = new ProxyFilterView(getContext());
            if (filterWrapper.getChildCount() > 0) {
                filterWrapper.removeViewAt(0);
            }
            filterWrapper.addView(proxyFilterView);

            FragmentUtils.replaceFragment(getChildFragmentManager(), ProxyListFragment.newInstance(), net.garrania.sshfinder.R.id.contentContainer, false, false);
        }
    }

    /**
     * The return value says whether a scroll was started, and onBackPressed uses it to decide
     * whether the press is consumed.
     */
    public final boolean scrollListToTop() {
        RecyclerView recyclerView;
        Fragment listFragment = getCurrentListFragment();
        if (listFragment instanceof SSHListFragment) {
            recyclerView = ((SSHListFragment) listFragment).recyclerView;
        } else if (listFragment instanceof VPNListFragment) {
            recyclerView = ((VPNListFragment) listFragment).recyclerView;
        } else if (listFragment instanceof ProxyListFragment) {
            recyclerView = ((ProxyListFragment) listFragment).recyclerView;
        } else {
            recyclerView = null;
        }

        // No list fragment, an unknown fragment type or a null recyclerView field all mean there
        // is nothing to scroll.
        if (recyclerView == null) {
            return false;
        }

        // canScrollVertically(-1) is false at the top of the list, so the call does nothing only
        // when the list is at the top and the app bar is fully expanded.
        if (!recyclerView.canScrollVertically(-1) && !appBarScrolled) {
            return false;
        }

        recyclerView.smoothScrollToPosition(0);
        // expand the app bar once the list has started scrolling back
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(true, true);
            }
        }, 200);
        // Reported as handled right away, although the scroll and the expand finish later.
        return true;
    }

    public final Fragment getCurrentListFragment() {
        // Returns null when contentContainer holds no fragment; callers then match none of the
        // list types.
        return getChildFragmentManager().findFragmentById(net.garrania.sshfinder.R.id.contentContainer);
    }

    /**
     * Called by the more button's click listener, and each click builds a fresh popup.
     */
    public void homeMoreNav(ImageButton btn) {
        PopupMenu popup = new PopupMenu(btn.getContext(), btn);
        popup.getMenuInflater().inflate(net.garrania.sshfinder.R.menu.home_expanded, popup.getMenu());

        MenuItem item = popup.getMenu().findItem(net.garrania.sshfinder.R.id.appModeTxt);
        if (item != null) {
            item.getSubMenu().clearHeader();
        }

        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case net.garrania.sshfinder.R.id.homeModeSshFinder:
                    // Choosing the mode already in use returns false and skips the rebuild, so the
                    // list and filter are not recreated for nothing.
                    if (modePrefs.getAppMode().equals("SSH")) {
                        return false;
                    }

                    // commit writes synchronously, so the new mode is stored before showMode
                    // rebuilds the screen.
                    modePrefs.edit().putString("APP_MODE_PREF_KEY", "SSH").commit();
                    showMode("SSH");
                    return true;
                case net.garrania.sshfinder.R.id.homeModeVpnFinder:
                    if (modePrefs.getAppMode().equals("VPN")) {
                        return false;
                    }

                    modePrefs.edit().putString("APP_MODE_PREF_KEY", "VPN").commit();
                    showMode("VPN");
                    return true;
                case net.garrania.sshfinder.R.id.homeModeProxyFinder:
                    if (modePrefs.getAppMode().equals("PROXY")) {
                        return false;
                    }

                    modePrefs.edit().putString("APP_MODE_PREF_KEY", "PROXY").commit();
                    showMode("PROXY");
                    return true;
                case net.garrania.sshfinder.R.id.homeAboutMenu:
                    LayoutInflater factory = getLayoutInflater();
                    if (factory == null) {
                        factory = onGetLayoutInflater(null);
                    }
                    // The throwaway LinearLayout is passed as parent only so the layout's own
                    // layout params are resolved; attachToRoot is false, so the view stays
                    // detached until the dialog takes it.
                    View aboutDialog = factory.inflate(net.garrania.sshfinder.R.layout.dialog_about, new LinearLayout(getContext()), false);

                    FrameLayout icon = (FrameLayout) aboutDialog.findViewById(net.garrania.sshfinder.R.id.aboutAppLogoWrapper);
                    TextView version = aboutDialog.findViewById(net.garrania.sshfinder.R.id.aboutVersionTxt);
                    version.setText("Version 1.3.7");

                    // Tapping the logo in the about dialog starts an ACTION_VIEW intent for the
                    // app's web page.
                    icon.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/app-page/"));
                            startActivity(browserIntent);
                        }
                    });
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setView(aboutDialog);

                    builder.show();
                    return true;
                case net.garrania.sshfinder.R.id.homeFeedbackMenu:
                    String email = "support@app.example";
                    // ACTION_SENDTO with a mailto Uri limits the targets to email apps, and the
                    // chooser lets the user pick one.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");

                    try {
                        Intent chooser = Intent.createChooser(intent, "Send");
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "Cannot open email app try again later", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    return true;
                default:
                    return false;
            }
        });
        popup.show();
    }

    @Override
    public void onMessage(String title, String message) {
        // The title is dropped, and only the message text is shown.
        showMessage(message);
    }
}
