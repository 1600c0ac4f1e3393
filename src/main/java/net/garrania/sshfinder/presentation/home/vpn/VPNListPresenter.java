/*
 * Drives the VPN server list screen. Each method runs a ServerDataSource call on RxJava 2 io
 * threads and hands the result or error to the view on the main thread. Every subscription is
 * added to the inherited disposables. A successful initial load or refresh posts a
 * ServerListDataChangeEvent with type "VPN" on the event bus; filtering and plain retrieval post
 * nothing.
 */
package net.garrania.sshfinder.presentation.home.vpn;

import app.core.main.data.bus.EventChannel;
import app.main.core.ui.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.garrania.sshfinder.data.event.AppEvent;
import net.garrania.sshfinder.data.event.ServerListDataChangeEvent;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.domain.server.ServerDataSource;

/**
 * The VPN list, as SshListPresenter does for SSH; its change event type is "VPN".
 */
public class VPNListPresenter<V extends VPNListView> extends BasePresenter<V> {
    public ServerDataSource serverRepository;
    public EventChannel<AppEvent> eventBus;

    public VPNListPresenter(ServerDataSource serverRepository, EventChannel<AppEvent> eventBus) {
        this.serverRepository = serverRepository;
        this.eventBus = eventBus;
    }

    /**
     * Posts the change event before reading the VPN list, then shows the list through
     * retrieveAndDisplayVPNServers.
     */
    public void onInitialServerListLoaded() {
        view.dismissProgressDialog();
        eventBus.post(new ServerListDataChangeEvent("VPN"));
        retrieveAndDisplayVPNServers();
    }

    public void onInitialServerListError(Throwable error) {
        view.dismissProgressDialog();
        view.onMessage("Error", "Cannot load the initial server list");
    }

    /**
     * Reads the list through getVPNServerList, whereas refresh uses fetchVPNServerList.
     */
    public void retrieveAndDisplayVPNServers() {
        disposables.add(serverRepository.getVPNServerList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(servers -> view.showServers(servers),
                        error -> view.onMessage("Error", "Cannot load the server list")));
    }

    /**
     * The progress dialog is dismissed on both outcomes, but the change event is posted only when
     * the refresh succeeds.
     */
    public void refresh() {
        view.showLoading("Refresh server...");
        disposables.add(serverRepository.fetchVPNServerList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(servers -> {
                    view.dismissProgressDialog();
                    eventBus.post(new ServerListDataChangeEvent("VPN"));
                    view.showServers(servers);
                }, error -> {
                    view.dismissProgressDialog();
                    view.onMessage("Error", "Cannot refresh the server list, check your connection");
                }));
    }

    /**
     * The filtered list replaces what the view shows; the servers passed in are the list to
     * filter.
     */
    public void filterServerList(List<Server> servers, String hostName, String country, String activeDay, String vpnType) {
        disposables.add(serverRepository.filterVPNServer(servers, hostName, country, activeDay, vpnType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filtered -> view.showServers(filtered),
                        error -> view.onMessage("Error", "Cannot filter the server list")));
    }
}
