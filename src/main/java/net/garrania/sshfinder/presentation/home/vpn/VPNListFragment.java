/*
 * Shows the VPN server list in a RecyclerView and opens the create screen for a tapped server. The
 * fragment registers itself as the presenter's view and makes sure a disposable container exists,
 * both when the view is first built and on every resume. On first use, marked by a shared
 * preference, it shows a progress dialog while the repository stores the initial VPN list off the
 * main thread, then clears the flag and passes success or failure to the presenter. On later runs
 * it posts a data change event and asks the presenter to retrieve and display the servers.
 */
package net.garrania.sshfinder.presentation.home.vpn;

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
import app.core.main.data.local.NavigationHelper;
import app.main.core.ui.BaseFragment;
import app.main.core.ui.BasePresenter;
import app.shared.core.data.local.PreferencesHelper;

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
import net.garrania.sshfinder.presentation.create.CreateActivity;
import net.garrania.sshfinder.presentation.home.ssh.ServerListAdapter;

public class VPNListFragment extends BaseFragment
    implements VPNListView,
    ServerListAdapter.OnServerClickListener {
  public View rootView;
  @Inject
  public VPNListPresenter<VPNListView> presenter;
  @Inject
  public PreferencesHelper preferences;
  public NavigationHelper navigator;
  @Inject
  public EventChannel<AppEvent> eventBus;
  public ProgressDialog progressDialog;
  public TextView messageTxt;
  public RecyclerView recyclerView;

  /**
   * The arguments bundle is empty, so the fragment carries no arguments.
   */
  public static VPNListFragment newInstance() {
    Bundle args = new Bundle();
    VPNListFragment fragment = new VPNListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * onDestroyView detaches the presenter, so the view is set again here on every resume. A new
   * CompositeDisposable is created only when the presenter has none.
   */
  @Override public void onResume() {
    super.onResume();
    // Attach this view to the presenter
    BasePresenter basePresenter = this.presenter;
    basePresenter.view = this;
    if (basePresenter.disposables == null) {
      basePresenter.disposables = new CompositeDisposable();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated root is cached. When the view is recreated, the same View is returned, and
    // binding, list setup and loading are not repeated.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_vpn_list, container, false);
      ButterKnife.bind(this, rootView);
      BasePresenter basePresenter = this.presenter;
      basePresenter.view = this;
      if (basePresenter.disposables == null) {
        basePresenter.disposables = new CompositeDisposable();
      }

      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()); // setting up our RecyclerView
      recyclerView.setLayoutManager(layoutManager);

      // Retrieving and Displaying Initial Data
      // If it is first use load the initial list into the DB
      if (preferences.sharedPreferences.getBoolean("FIRST_GET_VPN_LIST_PREF_KEY", true)) {
        VPNListPresenter vpnPresenter = this.presenter;
        ((VPNListFragment) vpnPresenter.view).showLoading("Load initial server...");
        // The repository work runs on the io scheduler and the callbacks run on the main thread,
        // so they can update views and the dialog.
        Disposable disposable = vpnPresenter.serverRepository.loadInitialVPNServerListToDb()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {
                  // The flag is cleared once the initial list is stored. commit writes it synchronously.
                  preferences.edit().putBoolean("FIRST_GET_VPN_LIST_PREF_KEY", false).commit();
                  vpnPresenter.onInitialServerListLoaded();
                },
                throwable -> vpnPresenter.onInitialServerListError(throwable));
        // The subscription is tracked with the presenter's other disposables, so it can be
        // disposed together with them.
        vpnPresenter.disposables.add(disposable);
      } else { // Else send a data change event and display the servers
        // "VPN" is the same type string that onServerClick passes as SERVER_TYPE.
        eventBus.post(new ServerListDataChangeEvent("VPN"));
        presenter.retrieveAndDisplayVPNServers();
      }
    }
    return rootView;
  }

  @Override public void onDestroyView() {
    // The presenter is detached before the view is torn down, so it stops addressing this
    // fragment.
    presenter.detachView();
    super.onDestroyView();
  }

  /**
   * The title is ignored; only the message is shown.
   */
  @Override public void onMessage(String title, String message) {
    showMessage(message);
  }

  /**
   * Any dialog already open is dismissed first, so only one is showing and the field points to it.
   */
  public void showLoading(String message) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = ProgressDialog.show(getContext(), "Loading", message);
  }

  public void dismissProgressDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  /**
   * A null list and an empty list both fall through to the empty state: the adapter is removed,
   * the list is hidden and the message is shown. Each non-empty list gets a new adapter.
   * Visibility is swapped only if the message was visible.
   */
  public void showServers(List<Server> servers) {
    if (servers != null) {
      if (!servers.isEmpty()) {
        ServerListAdapter serverListAdapter = new ServerListAdapter(servers, this);
        recyclerView.setAdapter(serverListAdapter);
        // Hide the message and show the list
        if (messageTxt.getVisibility() == View.VISIBLE) {
          messageTxt.setVisibility(View.GONE);
          recyclerView.setVisibility(View.VISIBLE);
        }
        return;
      }
    }
    recyclerView.setAdapter(null);
    recyclerView.setVisibility(View.GONE);
    messageTxt.setText("No server found based on the filter");
    messageTxt.setVisibility(View.VISIBLE);
  }

  /**
   * The server object travels as an intent extra, so Server must be Serializable or Parcelable to
   * match a putExtra overload.
   */
  @Override public void onServerClick(Server server, String serverUrl) {
    Intent intent = new Intent(getContext(), CreateActivity.class);
    intent.putExtra("SERVER_OBJ", server);
    intent.putExtra("SERVER_TYPE", "VPN");
    intent.putExtra("SERVER_URL", serverUrl);
    startActivity(intent);
  }
}
