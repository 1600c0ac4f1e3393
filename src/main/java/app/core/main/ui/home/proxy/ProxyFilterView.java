/*
 * Filters proxies through three spinners: showProperties stores the list and fills the spinners,
 * and each selection sends that list with the three selected values to the injected
 * ProxyListPresenter.
 */
package app.core.main.ui.home.proxy;

import android.content.Context;
import android.util.Pair;

import app.core.main.ui.home.FilterView;
import app.shared.core.ui.home.proxy.ProxyListPresenter;
import app.shared.core.ui.home.proxy.ProxyListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.garrania.sshfinder.data.di.Injector;
import net.garrania.sshfinder.domain.proxy.Proxy;

/**
 * Filters the proxy list by provider, location and type.
 */
public class ProxyFilterView extends FilterView {
    @Inject
    public ProxyListPresenter<ProxyListView> presenter;
    public List<Proxy> proxies;

    public ProxyFilterView(Context context) {
        super(context, 3);
        // Runs after the base constructor has built the spinners.
        Injector.inject(context, this);
    }

    public void showProperties(List<Proxy> proxies, Pair<Integer, ArrayList<String>>[] properties) {
        this.proxies = proxies;
        fillSpinners(properties);
    }

    @Override
    public void filter() {
        // The selected strings, an "All" entry included, go to the presenter as they are.
        presenter.filterProxyList(proxies, selected(0), selected(1), selected(2));
    }
}
