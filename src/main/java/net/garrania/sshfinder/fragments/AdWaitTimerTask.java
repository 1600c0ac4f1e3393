/*
 * Counts the ad wait on the Timer thread by adding 1000 ms to elapsedMs on each tick and posting
 * AdWaitUiUpdate to the main-thread handler. Because the first tick runs at zero delay, the
 * twentieth tick reaches totalMs.
 */
package net.garrania.sshfinder.fragments;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class AdWaitTimerTask extends TimerTask {
    int totalMs = 20000, elapsedMs = 0;
    final AccountCreatedCallback callback;
    final Handler handler;
    final Timer timer;

    AdWaitTimerTask(AccountCreatedCallback callback, Handler handler, Timer timer) {
        this.callback = callback;
        this.handler = handler;
        this.timer = timer;
    }

    @Override
    public void run() {
        elapsedMs += 1000;
        handler.post(new AdWaitUiUpdate(this));
        System.out.println("Executing timer " + (elapsedMs / 1000));
    }
}
