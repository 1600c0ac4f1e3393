/*
 * Filters VPN servers through four spinners: showProperties stores the list and fills the
 * spinners, and each selection sends that list with the four selected values to the injected
 * VPNListPresenter.
 */
package app.core.main.ui.home.vpn;

import android.content.Context;
import android.util.Pair;

import app.core.main.ui.home.FilterView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.garrania.sshfinder.data.di.Injector;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.presentation.home.vpn.VPNListPresenter;
import net.garrania.sshfinder.presentation.home.vpn.VPNListView;

/**
 * Filters the VPN list by provider, country, active day and VPN type.
 */
public class VpnFilterView extends FilterView {
    @Inject
    public VPNListPresenter<VPNListView> presenter;
    public List<Server> servers;

    public VpnFilterView(Context context) {
        super(context, 4);
        // Runs after the base constructor has built the spinners.
        Injector.inject(context, this);
    }

    public void showProperties(List<Server> servers, Pair<Integer, ArrayList<String>>[] properties) {
        this.servers = servers;
        fillSpinners(properties);
    }

    @Override
    public void filter() {
        // Slot 3 carries the VPN_TYPE value HomePresenter put there.
        presenter.filterServerList(servers, selected(0), selected(1), selected(2), selected(3));
    }
}
