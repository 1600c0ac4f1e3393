/*
 * Shows the stored SSH server list, fills the database with an initial list on first launch, and
 * opens the create screen for a chosen server link. onCreateView attaches the presenter only while
 * the root view is first inflated. onResume attaches it again each time, which matters after
 * onDestroyView has detached it and the kept root view skips that setup. Server rows report clicks
 * back through onServerClick with the server and the url of the tapped button.
 */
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

import app.core.main.data.bus.EventChannel;
import app.main.core.ui.BaseFragment;
import app.main.core.ui.BasePresenter;
import app.shared.core.data.local.PreferencesHelper;
import app.shared.core.ui.home.ssh.SshListPresenter;
import app.shared.core.ui.home.ssh.SshListView;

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
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.domain.server.ServerDataSource;
import net.garrania.sshfinder.presentation.create.CreateActivity;

/**
 * Follows the same flow as the proxy list. It also detaches the presenter in onDestroyView() and opens
 * CreateActivity on a server click.
 */
public class SSHListFragment extends BaseFragment implements SshListView, ServerListAdapter.OnServerClickListener {
    @Inject
    public SshListPresenter<SshListView> presenter;
    public ServerDataSource dataSource;
    @Inject
    public PreferencesHelper preferences;
    @Inject
    public EventChannel<AppEvent> eventBus;

    public TextView messageTxt;
    public RecyclerView recyclerView;

    /**
     * Survives onDestroyView, so a recreated view hierarchy reuses it and skips inflation, binding
     * and loading.
     */
    public View rootView;

    public ProgressDialog progressDialog;

    public SSHListFragment() {
    }

    public static SSHListFragment newInstance() {
        Bundle args = new Bundle();
        SSHListFragment fragment = new SSHListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the attachment done in onCreateView and creates the disposables container only
        // when it is missing.
        BasePresenter basePresenter = presenter;
        basePresenter.view = this;
        if (basePresenter.disposables == null) {
            basePresenter.disposables = new CompositeDisposable();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ssh_list, container, false);
            ButterKnife.bind(this, rootView);

            BasePresenter basePresenter = presenter;
            basePresenter.view = this;
            if (basePresenter.disposables == null) {
                basePresenter.disposables = new CompositeDisposable();
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // On first launch the initial list is stored in the database, afterwards the stored one is shown
            if (preferences.sharedPreferences.getBoolean("FIRST_GET_SSH_LIST_PREF_KEY", true)) {
                SshListPresenter sshListPresenter = presenter;
                ((SSHListFragment) sshListPresenter.view).showLoading("Load initial server...");
                // Work runs on the io scheduler. Completion and errors arrive on the main thread
                // for the presenter's callbacks.
                Disposable disposable = sshListPresenter.dataManager.loadInitialSSHServerListToDb()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // The flag is set once the list is stored, so later creations load the
                            // stored list instead; a failed or unfinished load is tried again.
                            preferences.getEditor().putBoolean("FIRST_GET_SSH_LIST_PREF_KEY", false).commit();
                            sshListPresenter.onInitialListLoaded();
                        }, error -> sshListPresenter.onInitialListLoadFailed(error));
                sshListPresenter.disposables.add(disposable);
            } else {
                // The change event is posted before the list is requested, tagged "SSH" where the
                // proxy screen uses "PROXY".
                eventBus.post(new ServerListDataChangeEvent("SSH"));
                presenter.loadServerList();
            }
        }

        return rootView;
    }

    public void showLoading(String msg) {
        // Dismissing the old dialog first keeps only one on screen before the field is replaced.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getContext(), "Loading", msg);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the superclass tears the view down. onResume attaches
        // it again.
        presenter.detach();

        super.onDestroyView();
    }

    public void showServers(List<Server> servers) {
        // Null or empty removes the adapter, hides the list and shows the no-match text.
        if (servers == null || servers.isEmpty()) {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            messageTxt.setText("No server found based on the filter");
            messageTxt.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built for each result, with this fragment as its click listener.
            // The list is shown again only when an earlier empty result left the message visible.
            recyclerView.setAdapter(new ServerListAdapter(servers, this));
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
        // The url tells which of the server's links was tapped. SERVER_TYPE is fixed to "SSH" for
        // this screen. Passing server as an extra requires Server to be Serializable or
        // Parcelable.
        Intent intent = new Intent(getContext(), CreateActivity.class);
        intent.putExtra("SERVER_OBJ", server);
        intent.putExtra("SERVER_TYPE", "SSH");
        intent.putExtra("SERVER_URL", url);
        startActivity(intent);
    }
}
