/*
 * Shows the user's created accounts in a RecyclerView and keeps the toolbar title in the form
 * "<label> (<count>)". onCreateView inflates and wires everything once, caching the root view so
 * that a later call reuses the same views, adapter and presenter. The presenter, started at the
 * end of that setup, calls back through the AccountView methods to show or hide the progress
 * dialog, report errors, or hand over the account list. After that, the adapter reports count
 * changes such as deletions through its count listener, so the title stays current.
 */
package net.garrania.sshfinder.presentation.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.account.CreatedAccount;
import net.garrania.sshfinder.presentation.account.list.CreatedAccountAdapter;

import rx.functions.Action1;

public class CreatedAccountFragment extends Fragment implements AccountContract.AccountView {


    /**
     * Cached so that the setup runs only on the first onCreateView.
     */
    private View rootView;
    private AccountContract.AccountPresenter presenter;
    private ProgressDialog progressDialog;
    private AlertDialog dialog;

    @BindView(R.id.createdAccountRecycler)
    RecyclerView createdAccountRecycler;

    private CreatedAccountAdapter adapter;

    @BindView(R.id.toolbarTitleTxt)
    TextView toolbarTitleTxt;



    public CreatedAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here: views are bound before the listener and the recycler use them, and
        // presenter.start() comes last so its callbacks find a ready adapter.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_created_account, container, false);

            setHasOptionsMenu(true);
            ButterKnife.bind(this, rootView);

            // The presenter gets this fragment as its view, so its results come back through the
            // AccountView methods below.
            presenter = new CreatedAccountPresenter(this, new AccountPresenterImpl(getContext()));

            adapter = new CreatedAccountAdapter();

            // Fires after each removal in the adapter; setAccounts publishes no count, which is
            // why showAccounts sets the title itself.
            adapter.setCountListener(new Action1<Integer>() {
                @Override
                public void call(Integer count) {
                    toolbarTitleTxt.setText(getString(R.string.created_account)+" ("+count+")");
                }
            });

            createdAccountRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            createdAccountRecycler.setAdapter(adapter);

            presenter.start();
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.created_account, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returning false leaves every menu item unhandled here, so the event passes on to other
     * handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void showAccounts(List<CreatedAccount> accountList) {
        String text = getString(R.string.created_account)+" ("+accountList.size()+")";

        toolbarTitleTxt.setText(text);
        adapter.setAccounts(accountList);
    }

    @Override
    public void hideLoading() {
        // Guards against hideLoading arriving without an earlier showLoading, or after the dialog
        // has already been dismissed.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String title, String message) {
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(title).setMessage(message)
                .show();
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the reference, so hideLoading dismisses only
        // the latest one.
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait..");
    }
}
