/*
 * Runs each SSH list call on the io scheduler and hands the outcome to the SshListView on the main
 * thread, adding every subscription to disposables so detachView cancels it; view and disposables
 * must be set first. The initial load and a successful refresh post the change event before
 * showing the list, while filtering only shows its result.
 */
package app.shared.core.ui.home.ssh;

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
 * The SSH list: the stored list, the backend's list on refresh, and the filtered list. A change
 * of the stored list is posted as a "SSH" ServerListDataChangeEvent, which refills the filters.
 */
public class SshListPresenter<V extends SshListView> extends BasePresenter<V> {
    public ServerDataSource dataManager;
    public EventChannel<AppEvent> eventBus;

    public SshListPresenter(ServerDataSource dataManager, EventChannel<AppEvent> eventBus) {
        this.dataManager = dataManager;
        this.eventBus = eventBus;
    }

    public void onInitialListLoaded() {
        view.dismissProgress();
        // EventChannel delivers on the posting thread, so its subscribers run here, before
        // loadServerList starts.
        eventBus.post(new ServerListDataChangeEvent("SSH"));
        loadServerList();
    }

    public void onInitialListLoadFailed(Throwable error) {
        view.dismissProgress();
        // Only reported; no list is loaded after a failed initial load.
        view.showMessage("Error", "Cannot load the initial server list");
    }

    public void loadServerList() {
        disposables.add(dataManager.getSSHServerList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(servers -> view.showServers(servers),
                        error -> view.showMessage("Error", "Cannot load the server list")));
    }

    /**
     * Fetches the list from the backend, which the data source stores in place of the old one.
     */
    public void refresh() {
        view.showLoading("Refresh server...");
        disposables.add(dataManager.fetchSSHServerList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(servers -> {
                    view.dismissProgress();
                    eventBus.post(new ServerListDataChangeEvent("SSH"));
                    view.showServers(servers);
                }, error -> {
                    view.dismissProgress();
                    // On failure the list already on screen stays.
                    view.showMessage("Error", "Cannot refresh the server list, check your connection");
                }));
    }

    public void filterServerList(List<Server> servers, String hostName, String country, String activeDay) {
        // hostName carries spinner 0, which HomePresenter fills with PROVIDER values; each call
        // adds a new subscription without cancelling earlier ones, so the last to complete is what
        // the view shows.
        disposables.add(dataManager.filterSSHServer(servers, hostName, country, activeDay)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filtered -> view.showServers(filtered),
                        error -> view.showMessage("Error", "Cannot filter the server list")));
    }
}
