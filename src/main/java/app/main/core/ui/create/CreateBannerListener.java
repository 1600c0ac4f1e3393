package app.main.core.ui.create;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import net.garrania.sshfinder.presentation.create.CreateActivity;

/**
 * Puts the create banner into the activity's ads container once an ad is loaded; with no ad the
 * StartApp banner goes there instead.
 */
public class CreateBannerListener extends AdListener {
    public CreateActivity activity;
    public AdView adView;

    public CreateBannerListener(CreateActivity activity, AdView adView) {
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

    @Override
    public void onAdFailedToLoad(int errorCode) {
        CreateActivity.loadStartAppBanner(activity);
    }
}
