/*
 * Shows the stored proxy list and fills it on first launch. onCreateView inflates the layout once
 * and attaches this fragment to the injected presenter. It then either loads the initial list into
 * the database in the background, or, once that has succeeded, posts a proxy data-change event and
 * asks the presenter to load the list. A failed initial load leaves the preference flag true, so
 * the next creation tries again.
 */
package net.garrania.sshfinder.presentation.home.proxy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.main.data.bus.EventChannel;
import app.main.core.ui.BaseFragment;
import app.main.core.ui.BasePresenter;
import app.shared.core.data.local.PreferencesHelper;
import app.shared.core.ui.home.proxy.ProxyListPresenter;
import app.shared.core.ui.home.proxy.ProxyListView;

import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.event.AppEvent;
import net.garrania.sshfinder.data.event.ServerListDataChangeEvent;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.proxy.ProxyDataSource;

public class ProxyListFragment extends BaseFragment implements ProxyListView {
    @Inject
    public ProxyListPresenter<ProxyListView> presenter;
    public ProxyDataSource dataSource;
    @Inject
    public PreferencesHelper preferences;
    @Inject
    public EventChannel<AppEvent> eventBus;

    public TextView messageTxt;
    public RecyclerView recyclerView;

    /**
     * Kept across onCreateView calls. Once set, later calls return this same view without
     * rebinding or reloading.
     */
    public View rootView;

    /**
     * The one dialog this fragment tracks. showLoading replaces it and dismissProgress closes it.
     */
    public ProgressDialog progressDialog;

    public ProxyListFragment() {
    }

    public static ProxyListFragment newInstance() {
        Bundle args = new Bundle();
        ProxyListFragment fragment = new ProxyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void dismissProgress() {
        // Does nothing when no dialog was shown yet or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_proxy_list, container, false);

            ButterKnife.bind(this, rootView);

            // The view and disposables are set on the presenter directly. The container is created
            // only if missing, so an existing one keeps its subscriptions.
            BasePresenter basePresenter = presenter;
            basePresenter.view = this;
            if (basePresenter.disposables == null) {
                basePresenter.disposables = new CompositeDisposable();
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // On first launch the initial list is stored in the database, afterwards the stored one is shown
            if (preferences.sharedPreferences.getBoolean("FIRST_GET_PROXY_LIST_PREF_KEY", true)) {
                ProxyListPresenter proxyListPresenter = presenter;
                ((ProxyListFragment) proxyListPresenter.view).showLoading("Load initial server...");
                // The load runs on the io scheduler. Its completion or error is delivered on the
                // main thread, where the dialog and views may be touched.
                Disposable disposable = proxyListPresenter.dataManager.loadInitialProxyListToDb()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // The flag is written once the list is stored. Every later creation
                            // then takes the stored-list branch. commit writes synchronously.
                            preferences.getEditor().putBoolean("FIRST_GET_PROXY_LIST_PREF_KEY", false).commit();
                            proxyListPresenter.onInitialListLoaded();
                        }, error -> proxyListPresenter.onInitialListLoadFailed(error));
                // Kept in the presenter's disposables so it can be disposed together with the
                // presenter's other subscriptions.
                proxyListPresenter.disposables.add(disposable);
            } else {
                eventBus.post(new ServerListDataChangeEvent("PROXY"));
                presenter.loadProxyList();
            }
        }
        return rootView;
    }

    public void showLoading(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The previous dialog is dismissed first, so no earlier one stays on screen once its
        // reference is replaced.
        progressDialog = ProgressDialog.show(getContext(), "Loading", msg);
    }

    public void showProxies(List<Proxy> proxies) {
        // Null and empty are handled alike: the adapter is removed, the list is hidden and the
        // no-match message is shown.
        if (proxies == null || proxies.isEmpty()) {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            messageTxt.setText("No proxy found based on the filter");
            messageTxt.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new ProxyListAdapter(proxies));
            // Visibility is flipped back only while the message is showing, that is, after an
            // earlier empty result.
            if (messageTxt.getVisibility() == View.VISIBLE) {
                messageTxt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMessage(String title, String message) {
        displayMessage(message);
    }
}
