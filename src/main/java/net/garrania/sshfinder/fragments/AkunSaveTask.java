/*
 * Saves a record of a created account when subscribed, on the io scheduler chosen by
 * AccountCreatedCallback. The record holds the current time, the string passed as accountUsername,
 * and the host name of the server that AppStore currently holds.
 */
package net.garrania.sshfinder.fragments;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.garrania.sshfinder.model.Akun;
import net.garrania.sshfinder.storage.AppStore;

import rx.Observable;
import rx.Subscriber;

class AkunSaveTask implements Observable.OnSubscribe<Void> {
    final AccountCreatedCallback callback;
    final String accountUsername;

    AkunSaveTask(AccountCreatedCallback callback, String accountUsername) {
        this.callback = callback;
        this.accountUsername = accountUsername;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // The time format has an English month name, then day, year, and time to milliseconds.
        DateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy HH:mm:ss.SSS", Locale.ENGLISH);
        Date date = new Date();
        AppStore.saveAkun(new Akun(dateFormat.format(date), accountUsername, AppStore.getServer().getHostName()));
    }
}
