/*
 * Handles the result of an account-creation attempt on the main thread, once CreateHomeFragment
 * subscribes its create observable. On success it saves a record in the background through
 * AkunSaveTask. It then either closes the progress dialog or loads an interstitial ad. During the
 * ad load, AdWaitTimerTask ticks once a second and AdStateListener reacts to load events. On
 * failure it shows the provider text or the error page. All the helper classes share the fragment
 * reference and use its dialog, ad and views directly.
 */
package net.garrania.sshfinder.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import java.util.Timer;
import java.util.TimerTask;

import net.garrania.sshfinder.storage.AppStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class AccountCreatedCallback implements Action1<Boolean> {
    final CreateHomeFragment fragment;

    AccountCreatedCallback(CreateHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean success) {
        // A missing provider gives a null result. On success that leads to the plain toast, and on
        // failure to the error page.
        String result = fragment.provider != null ? fragment.provider.getResult() : null;

        if (success) {

            // Store the created account in the background
            Observable.create(new AkunSaveTask(this, result))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe();

            if (result != null) {
                fragment.progressDialog.setTitle("Account created");
                fragment.progressDialog.setMessage("Please wait at least 20 second while we're loading ad");
                fragment.progressDialog.setCancelable(false);

                // The Handler binds to the looper of the current thread. This code runs on the
                // main thread because the fragment observes on it, so ticks posted through the
                // Handler update views there.
                final Handler handler = new Handler();
                final Timer timer = new Timer();
                TimerTask timerTask = null;

                // With the second ad network enabled, no interstitial is loaded here. The unused
                // timer is cancelled and the dialog closed at once.
                if (AppStore.isSecondAdNetworkEnabled()) {
                    timer.cancel();
                    fragment.progressDialog.dismiss();
                } else {
                    final AdRequest adRequest = new AdRequest.Builder().build();
                    // The listener is attached before loadAd so that load events reach it. It runs
                    // alongside the timer, and either one can end the wait.
                    fragment.interstitialAd.setAdListener(new AdStateListener(this));
                    fragment.interstitialAd.loadAd(adRequest);
                    timerTask = new AdWaitTimerTask(this, handler, timer);
                }

                // timerTask is null on the second-network path, so the timer only starts when an
                // interstitial is loading. It fires at once and then every 1000 ms.
                if (timerTask != null)
                    timer.scheduleAtFixedRate(timerTask, 0, 1000);
                fragment.respText.setText(result);
            } else {
                fragment.progressDialog.dismiss();
                Toast.makeText(fragment.activity, "Congrats ssh account is successfully created", Toast.LENGTH_SHORT).show();
            }

        } else {

            // An empty or missing result replaces the response text with the error page.
            if (result == null || result.isEmpty()) {
                fragment.respText.setVisibility(View.GONE);
                fragment.errorPageView.setVisibility(View.VISIBLE);
            } else {
                fragment.respText.setText(result);
            }

            fragment.progressDialog.dismiss();
        }
    }
}
