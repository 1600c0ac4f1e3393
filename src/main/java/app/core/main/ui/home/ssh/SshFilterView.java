/*
 * Filters SSH servers through three spinners: showProperties stores the list and fills the
 * spinners, and each selection sends that list with the three selected values to the injected
 * SshListPresenter.
 */
package app.core.main.ui.home.ssh;

import android.content.Context;
import android.util.Pair;

import app.core.main.ui.home.FilterView;
import app.shared.core.ui.home.ssh.SshListPresenter;
import app.shared.core.ui.home.ssh.SshListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.garrania.sshfinder.data.di.Injector;
import net.garrania.sshfinder.domain.server.Server;

/**
 * Filters the SSH list by provider, country and active day.
 */
public class SshFilterView extends FilterView {
    @Inject
    public SshListPresenter<SshListView> presenter;
    public List<Server> servers;

    public SshFilterView(Context context) {
        super(context, 3);
        // Runs after the base constructor has built the spinners.
        Injector.inject(context, this);
    }

    public void showProperties(List<Server> servers, Pair<Integer, ArrayList<String>>[] properties) {
        this.servers = servers;
        fillSpinners(properties);
    }

    @Override
    public void filter() {
        // Slot 0 holds PROVIDER values and goes in as the hostName argument.
        presenter.filterServerList(servers, selected(0), selected(1), selected(2));
    }
}
