/*
 * Reacts to the interstitial load started by AccountCreatedCallback. Either outcome detaches this
 * listener and closes the fragment progress dialog. A failed load then shows a success toast, and
 * a completed load shows the ad.
 */
package net.garrania.sshfinder.fragments;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

class AdStateListener extends AdListener {
    final AccountCreatedCallback callback;

    AdStateListener(AccountCreatedCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        callback.fragment.interstitialAd.setAdListener(null);
        callback.fragment.progressDialog.dismiss();
        Toast.makeText(callback.fragment.activity, "Congrats you're successfully created an ssh account!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdLoaded() {
        callback.fragment.interstitialAd.setAdListener(null);
        callback.fragment.progressDialog.dismiss();
        callback.fragment.interstitialAd.show();
    }
}
