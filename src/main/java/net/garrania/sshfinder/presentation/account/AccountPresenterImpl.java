/*
 * Loads the created accounts for a LoadResultView. It runs
 * AccountCreatorService.findAllCreatedAccount on an RxJava 1 io thread, then calls onLoaded or
 * onLoadError on the Android main thread.
 */
package net.garrania.sshfinder.presentation.account;

import android.content.Context;

import java.util.List;

import net.garrania.sshfinder.domain.account.AccountCreatorService;
import net.garrania.sshfinder.domain.account.CreatedAccount;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the created accounts off the main thread and reports back on it.
 */
public class AccountPresenterImpl implements AccountContract.AccountLoadPresenter {
    private AccountCreatorService accountCreatorService;

    public AccountPresenterImpl(Context context) {
        accountCreatorService = new AccountCreatorService(context);
    }

    @Override
    public void loadAccounts(final LoadResultView loadResultView) {
        // Each subscription reads all accounts once and emits them as one list, without
        // onCompleted; an exception thrown here reaches the error action below.
        Observable.create(new Observable.OnSubscribe<List<CreatedAccount>>() {
            @Override
            public void call(Subscriber<? super List<CreatedAccount>> subscriber) {
                subscriber.onNext(accountCreatorService.findAllCreatedAccount());
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<CreatedAccount>>() {
                    @Override
                    public void call(List<CreatedAccount> accounts) {
                        loadResultView.onLoaded(accounts);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        // The message passed on can be null for exceptions that carry none.
                        loadResultView.onLoadError(e.getMessage());
                    }
                });
    }
}
