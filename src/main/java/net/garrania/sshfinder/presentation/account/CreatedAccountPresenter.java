/*
 * Connects the accounts view to a load presenter. start shows loading and asks for the accounts
 * with itself as callback. Each outcome then hides loading before showing either the list or an
 * "Error" dialog.
 */
package net.garrania.sshfinder.presentation.account;

import java.util.List;

import net.garrania.sshfinder.domain.account.CreatedAccount;

public class CreatedAccountPresenter implements AccountContract.AccountPresenter, AccountContract.AccountLoadPresenter.LoadResultView {
    private AccountContract.AccountView view;
    private AccountContract.AccountLoadPresenter presenter;

    public CreatedAccountPresenter(AccountContract.AccountView view, AccountContract.AccountLoadPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public void start() {
        // Loading is shown before the request because the result may arrive later on the main
        // thread; both callbacks hide it again.
        view.showLoading();
        presenter.loadAccounts(this);
    }

    @Override
    public void onLoaded(List<CreatedAccount> accountList) {
        view.hideLoading();
        view.showAccounts(accountList);
    }

    @Override
    public void onLoadError(String errorMsg) {
        view.hideLoading();
        view.showError("Error", errorMsg);
    }
}
