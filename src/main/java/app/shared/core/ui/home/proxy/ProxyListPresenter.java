/*
 * Loads, refreshes and filters proxies for a ProxyListView. Each call runs a data-source Single on
 * the io scheduler, delivers to the view on the main thread and adds the subscription to
 * disposables, which must be set first. The initial load and a successful refresh post the change
 * event before the list is shown; filtering only shows its result.
 */
package app.shared.core.ui.home.proxy;

import app.core.main.data.bus.EventChannel;
import app.main.core.ui.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.garrania.sshfinder.data.event.AppEvent;
import net.garrania.sshfinder.data.event.ServerListDataChangeEvent;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.proxy.ProxyDataSource;

/**
 * The proxy list, as SshListPresenter does for servers; its change event type is "PROXY".
 */
public class ProxyListPresenter<V extends ProxyListView> extends BasePresenter<V> {
    public ProxyDataSource dataManager;
    public EventChannel<AppEvent> eventBus;

    public ProxyListPresenter(ProxyDataSource dataManager, EventChannel<AppEvent> eventBus) {
        this.dataManager = dataManager;
        this.eventBus = eventBus;
    }

    public void onInitialListLoaded() {
        view.dismissProgress();
        // EventChannel delivers on the posting thread, so its subscribers run here, before the
        // list is read back.
        eventBus.post(new ServerListDataChangeEvent("PROXY"));
        loadProxyList();
    }

    public void onInitialListLoadFailed(Throwable error) {
        view.dismissProgress();
        // The view keeps whatever it showed; the failure is only reported.
        view.showMessage("Error", "Cannot load the initial proxy list");
    }

    public void loadProxyList() {
        disposables.add(dataManager.getProxyList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(proxies -> view.showProxies(proxies),
                        error -> view.showMessage("Error", "Cannot load the proxy list")));
    }

    public void refresh() {
        view.showLoading("Refresh proxy...");
        disposables.add(dataManager.fetchProxyList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(proxies -> {
                    view.dismissProgress();
                    eventBus.post(new ServerListDataChangeEvent("PROXY"));
                    view.showProxies(proxies);
                }, error -> {
                    view.dismissProgress();
                    // On failure the current list stays on screen.
                    view.showMessage("Error", "Cannot refresh the proxy list, check your connection");
                }));
    }

    public void filterProxyList(List<Proxy> proxies, String provider, String location, String type) {
        // Each filter call adds its own subscription and none cancels an earlier one, so the view
        // ends with the result that completes last.
        disposables.add(dataManager.filterProxy(proxies, provider, location, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filtered -> view.showProxies(filtered),
                        error -> view.showMessage("Error", "Cannot filter the proxy list")));
    }
}
