/*
 * Loads a proxy list for a query on the io scheduler and hands it to the view on the main thread.
 * start begins with the query from ProxyQueryFactory.create(). fetch shows progress, then hands
 * the list to show, either after a successful fetch or, when the fetch fails, from the stored
 * copy. show keeps that list in proxies, rebuilds the three spinners and displays what
 * repository.filter keeps for the query's values. refresh filters the kept list again with the
 * values saved in FilterSettings, without fetching, and does nothing until a first list has
 * arrived.
 */
package net.garrania.sshfinder.presentation.proxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.data.settings.FilterSettings;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.presentation.ProxyRepository;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Gets the proxies off the main thread, fills the three filter spinners with "All" and the values
 * found, and shows the proxies the filter lets through. When the backend fails it alerts and
 * shows the list stored by the last fetch, if any.
 */
public class ProxyPresenter implements ProxyContract.Presenter {
    private ProxyContract.View2 view;
    private ProxyRepository repository;
    /**
     * Last list handed to show; it stays null until a fetch or a fallback load succeeds, which is
     * why refresh checks it before filtering.
     */
    private List<Proxy> proxies;

    public ProxyPresenter(ProxyContract.View2 view, ProxyRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void start() {
        fetch(ProxyQueryFactory.create());
    }

    @Override
    public void fetch(final ProxyQueryFactory.ProxyQuery query) {
        view.showProgress("Getting proxies..");
        // The repository call runs only on subscription. subscribeOn moves it to the io scheduler,
        // and observeOn brings both callbacks back to the main thread so they can touch the view.
        Observable.create(new Observable.OnSubscribe<List<Proxy>>() {
            @Override
            public void call(Subscriber<? super List<Proxy>> subscriber) {
                try {
                    // Only onNext is called here; an IOException becomes onError and reaches the
                    // second Action1 instead.
                    subscriber.onNext(repository.fetch(query.storageFile));
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Proxy>>() {
                    @Override
                    public void call(List<Proxy> result) {
                        view.hideProgress();
                        show(result, query);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        view.hideProgress();
                        view.showAlert("Error", "Cannot get proxies: " + e.getMessage());
                        try {
                            // The fallback reads the stored copy for the same storageFile. A null
                            // result shows nothing beyond the alert, and a failed read is only
                            // logged.
                            List<Proxy> stored = repository.load(query.storageFile);
                            if (stored != null)
                                show(stored, query);
                        } catch (IOException | ClassNotFoundException loadError) {
                            loadError.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void refresh() {
        if (proxies != null)
            view.showProxies(repository.filter(proxies, FilterSettings.getProvider(),
                    FilterSettings.getLocation(), FilterSettings.getType()));
    }

    private void show(List<Proxy> result, ProxyQueryFactory.ProxyQuery query) {
        proxies = result;
        // TreeSet sorts the values and drops duplicates: providers b, a, b become the spinner
        // items All, a, b.
        TreeSet<String> providers = new TreeSet<>();
        TreeSet<String> locations = new TreeSet<>();
        TreeSet<String> types = new TreeSet<>();
        for (Proxy proxy : result) {
            if (proxy.getProvider() != null)
                providers.add(proxy.getProvider());
            if (proxy.getLocation() != null)
                locations.add(proxy.getLocation());
            if (proxy.getType() != null)
                types.add(proxy.getType());
        }
        view.setProviders(withAll(providers));
        view.setLocations(withAll(locations));
        view.setTypes(withAll(types));
        // The first display filters by the query's own values, while refresh uses the saved
        // FilterSettings values.
        view.showProxies(repository.filter(result, query.provider, query.location, query.type));
    }

    private static List<String> withAll(TreeSet<String> values) {
        List<String> list = new ArrayList<>();
        // "All" is always at index 0, ahead of the sorted values.
        list.add("All");
        list.addAll(values);
        return list;
    }
}
