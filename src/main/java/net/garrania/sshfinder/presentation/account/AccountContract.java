/*
 * Contract of the created-accounts screen: the view shows loading, accounts or an error. A
 * presenter starts the screen. A load presenter reads the stored accounts and reports through a
 * LoadResultView callback.
 */
package net.garrania.sshfinder.presentation.account;

import java.util.List;

import net.garrania.sshfinder.domain.account.CreatedAccount;

public interface AccountContract {

    interface AccountView {
        void showAccounts(List<CreatedAccount> accountList);

        void hideLoading();

        void showError(String title, String message);

        void showLoading();
    }

    interface AccountPresenter {
        void start();
    }

    /**
     * Loads the stored accounts and hands the result to its LoadResultView.
     */
    interface AccountLoadPresenter {
        void loadAccounts(LoadResultView loadResultView);

        interface LoadResultView {
            void onLoaded(List<CreatedAccount> accountList);

            /**
             * Gets the message of the failure, which may be null.
             */
            void onLoadError(String errorMsg);
        }
    }
}
