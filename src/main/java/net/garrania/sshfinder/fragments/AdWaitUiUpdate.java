/*
 * Runs on the main thread for each timer tick: it counts down the dialog message and decides when
 * the wait ends. For example, at elapsedMs 5000 the message reads 15 seconds.
 */
package net.garrania.sshfinder.fragments;

class AdWaitUiUpdate implements Runnable {
    final AdWaitTimerTask timerTask;

    AdWaitUiUpdate(AdWaitTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.callback.fragment.progressDialog.setMessage("Please wait at least " +
                ((timerTask.totalMs - timerTask.elapsedMs) / 1000) + " second while we're loading ad");

        // Stop waiting once the ad is loaded or the wait time has run out
        if (timerTask.elapsedMs >= timerTask.totalMs || timerTask.callback.fragment.interstitialAd.isLoaded()) {
            // A loaded ad is shown with the listener cleared first, so AdStateListener cannot show
            // it a second time.
            if (timerTask.callback.fragment.interstitialAd.isLoaded()) {
                timerTask.callback.fragment.interstitialAd.setAdListener(null);
                timerTask.callback.fragment.interstitialAd.show();
            }
            timerTask.callback.fragment.progressDialog.dismiss();
            timerTask.timer.cancel();
            System.out.println("Stop timer at " + (timerTask.elapsedMs / 1000));
        }
    }
}
