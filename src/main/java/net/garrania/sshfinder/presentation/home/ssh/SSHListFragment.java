package net.garrania.sshfinder.presentation.home.ssh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.data.bus.RxBus;
import app.shared.core.data.local.PreferencesHelper;
import app.shared.core.data.local.SshDataSource;
import app.shared.core.ui.BaseFragment;
import app.shared.core.ui.BasePresenter;
import app.shared.core.ui.home.ssh.SshListPresenter;
import app.shared.core.ui.home.ssh.SshListView;

import butterknife.ButterKnife;

import f.b.a0.b_2;

import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.event.AppEvent;
import net.garrania.sshfinder.data.event.ServerListDataChangeEvent;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.presentation.create.CreateActivity;

/**
 * Follows the same flow as the proxy list. It also detaches the presenter in y() and opens
 * CreateActivity on a server click.
 */
public class SSHListFragment extends BaseFragment implements SshListView, ServerListAdapter.OnServerClickListener {
    public SshListPresenter<SshListView> presenter;
    public SshDataSource dataSource;
    public PreferencesHelper preferences;
    public RxBus<AppEvent> eventBus;

    public TextView messageTxt;
    public RecyclerView recyclerView;

    public View rootView;

    public ProgressDialog progressDialog;

    public SSHListFragment() {
    }

    public static SSHListFragment newInstance() {
        Bundle args = new Bundle();
        SSHListFragment fragment = new SSHListFragment();
        fragment.f(args);
        return fragment;
    }

    @Override
    public void C() {
        E = true;
        BasePresenter basePresenter = presenter;
        basePresenter.view = this;
        if (basePresenter.disposables == null) {
            basePresenter.disposables = new f.b.a0.a_2();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached. The binding and the first-load check do not rerun
        // when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ssh_list, container, false);
            ButterKnife.bind(this, rootView);

            BasePresenter basePresenter = presenter;
            // This must come before showLoading below, which reaches this fragment by casting
            // presenter.view.
            basePresenter.view = this;
            if (basePresenter.disposables == null) {
                basePresenter.disposables = new f.b.a0.a_2();
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(l()));
            // On first launch the initial list is stored in the database, afterwards the stored one is shown
            if (preferences.sharedPreferences.getBoolean("FIRST_GET_SSH_LIST_PREF_KEY", true)) {
                SshListPresenter sshListPresenter = presenter;
                ((SSHListFragment) sshListPresenter.view).showLoading("Load initial server...");
                b_2 disposable = sshListPresenter.dataManager.loadInitialSSHServerListToDb()
                        .b(f.b.g0.b_2.b()).a(f.b.z.a.a_2.a())
                        .a(() -> sshListPresenter.onInitialListLoaded(), error -> sshListPresenter.onInitialListLoadFailed(error));
                sshListPresenter.disposables.c(disposable);
                // The flag is set once the load starts, whatever its outcome, so later creations
                // load the stored list instead.
                preferences.getEditor().putBoolean("FIRST_GET_SSH_LIST_PREF_KEY", false).commit();
            } else {
                // The "SSH" event is posted before the list is loaded.
                eventBus.post(new ServerListDataChangeEvent("SSH"));
                presenter.loadServerList();
            }
        }

        return rootView;
    }

    public void showLoading(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(l(), "Loading", msg);
    }

    @Override
    public void y() {
        presenter.detach();

        super.y();
    }

    public void showServers(List<Server> servers) {
        // Null and empty lists both remove the adapter and show the message instead.
        if (servers == null || servers.isEmpty()) {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            messageTxt.setText("No server found based on the filter");
            messageTxt.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new ServerListAdapter(servers, this));
            // The list is made visible again only when the message had replaced it.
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

    @Override
    public void onServerClick(Server server, String url) {
        Intent intent = new Intent(l(), CreateActivity.class);
        intent.putExtra("SERVER_OBJ", server);
        intent.putExtra("SERVER_TYPE", "SSH");
        intent.putExtra("SERVER_URL", url);
        a(intent);
    }
}
