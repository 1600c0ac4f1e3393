package app.main.core.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import net.garrania.sshfinder.presentation.MainActivity;

/**
 * Puts the main banner into the activity's ads container once an ad is loaded.
 */
public class MainBannerListener extends AdListener {
    public MainActivity activity;
    public AdView adView;

    public MainBannerListener(MainActivity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        if (activity.adsContainer.getChildCount() > 0) {
            activity.adsContainer.removeAllViews();
        }
        activity.adsContainer.addView(adView);
    }
}
