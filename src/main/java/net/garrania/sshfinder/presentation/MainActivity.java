/*
 * Hosts the main screen: it binds the views, loads a smart banner whose unit id comes from
 * AdsData, and places HomeFragment in the main container under the tag "HOME". A touch-intercept
 * listener on adsContainer limits taps on the ad in two layers. The view's tag holds the last
 * accepted touch-up time for a short debounce. A preference string of the form "time-count" caps
 * how many clicks are accepted within a reset interval. Back presses go first to the current
 * BaseFragment, which may consume them.
 */
package net.garrania.sshfinder.presentation;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.main.core.data.prefs.AppPreferences;
import app.main.core.data.util.DurationFormatter;
import app.main.core.ui.BaseActivity;
import app.main.core.ui.BaseFragment;
import app.main.core.ui.MainBannerListener;

import butterknife.ButterKnife;

import d.b.a.e.b0;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import javax.inject.Inject;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.config.AdsData;
import net.garrania.sshfinder.data.config.AppConstant;
import net.garrania.sshfinder.data.utils.CustomRelativeLayout;
import net.garrania.sshfinder.presentation.home.HomeFragment;

public class MainActivity extends BaseActivity
{
    /**
     * Assigned by MainActivity_ViewBinding when ButterKnife.bind runs, and set back to null by
     * unbind.
     */
    public RelativeLayout root;
    
    /**
     * Holds the ad views; its child count is how the touch listener tells whether an ad is
     * present.
     */
    public CustomRelativeLayout adsContainer;
    
    /**
     * The touch listener reads the stored main-banner click record from its preferences and writes
     * it back through saveMainBannerClick.
     */
    @Inject
    public AppPreferences prefsHelper;
    
    @Inject
    public AdsData adsData;
    
    @Override
    public void onBackPressed()
    {
        // Finds the fragment currently shown in mainContainer, which is the container that holds
        // HomeFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        
        if (fragment instanceof BaseFragment) {
            // A true result means the fragment handled the back press itself, so the default
            // dispatcher is skipped.
            boolean consumed = ((BaseFragment) fragment).handleBackPressed();
            if (!consumed) { getOnBackPressedDispatcher().onBackPressed(); }
        }
        else {
            // The container is empty or holds a fragment that is not a BaseFragment, so the
            // default back handling runs.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come right after setContentView, because adsContainer is used below when
        // the touch listener is attached.
        ButterKnife.bind(this);
        
        MobileAds.initialize(this, "");
        // The banner is built in code and handed, together with the activity, to
        // MainBannerListener for its ad events.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adsData.getMainBanner());
        
        adView.setAdListener(new MainBannerListener(this, adView));
        
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        b0 mSSLSocketFactory = new b0(1.0f, null, false);
        d.b.a.c.b_2 mHttpUrlFactory = new d.b.a.c.b_2();
        
        d.b.a.d.a_2 mOkHttpUrlFactory = new d.b.a.d.a_2();
        
        d.b.a.a_2 mUnsafeOkHttpStack = new d.b.a.a_2(mHttpUrlFactory, mOkHttpUrlFactory, mSSLSocketFactory);
        
        f.a.a.a.f_2.a_2 vAdsBuilder = new f.a.a.a.f_2.a_2(this);
        vAdsBuilder.a(mUnsafeOkHttpStack);
        vAdsBuilder.f_4 = true;
        f.a.a.a.f_2.b(vAdsBuilder.a());
        
        adsContainer.setOnInterceptTouchEventListener(event -> {
            // Only finger-up and cancel are counted, so one tap is checked once rather than once
            // for every move event.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                boolean preAct = false;
                // With no child view there is no ad, preAct stays false, and the listener returns
                // true without checking anything.
                if (adsContainer.getChildCount() != 0) { // Ads available
                    Object tag = adsContainer.getTag();
                    long currentTimestamp = System.currentTimeMillis();
                    // The first touch-up only records its time; it is never blocked by the
                    // debounce.
                    if (tag == null) { // No previous touch-up found
                        adsContainer.setTag(currentTimestamp);
                    } else {
                        long lastTimestamp = (long) tag;
                        // The tag is not updated on a blocked tap, so the window runs from the
                        // last accepted touch-up. For example, with a 5000 ms debounce and 1200 ms
                        // elapsed, remaining is 3800 / 1000 = 3, because integer division drops
                        // the fraction.
                        if ((currentTimestamp - lastTimestamp) < AppConstant.RAPID_CLICK_ADS_DEBOUNCE_TIME) {
                            long remaining = (AppConstant.RAPID_CLICK_ADS_DEBOUNCE_TIME - (currentTimestamp - lastTimestamp)) / 1000;
                            showToast("Wait " + remaining + "", Toast.LENGTH_SHORT);
                            // preAct is still false here, so this returns true and the tap is not
                            // counted.
                            return !preAct;
                        } else {
                            adsContainer.setTag(currentTimestamp);
                        }
                    }
                    
                    // The record is read directly with the key "LAST_MAIN_BANNER_CLICK" and has
                    // the form "millis-count"; null means no click has been stored yet.
                    String lastClick = prefsHelper.preferences.getString("LAST_MAIN_BANNER_CLICK", null);
                    if (lastClick == null) {
                        String clickInfo = currentTimestamp + "-0";
                        prefsHelper.saveMainBannerClick(clickInfo);
                        preAct = true;
                    } else {
                        // Parsing expects exactly the "millis-count" form written in this method.
                        String[] clickInfo = lastClick.split("-");
                        long lastClickTime = Long.parseLong(clickInfo[0]);
                        int clicks = Integer.parseInt(clickInfo[1]);
                        
                        // Each accepted click stores the current time, so the interval is measured
                        // from the latest click. Counts go 0, 1, ..., 5, which means six clicks in
                        // a row are accepted before a count of 5 blocks the next one.
                        if (((currentTimestamp - lastClickTime) <= AppConstant.CLICK_ADS_RESET_INTERVAL)) {
                            if (clicks >= 5) {
                                // The wait equals the stored time plus the interval, minus now.
                                // For example, with an interval of 3600000 ms and a last click
                                // 1000000 ms ago, the message shows 2600000 ms formatted.
                                lastClickTime = lastClickTime + AppConstant.CLICK_ADS_RESET_INTERVAL;
                                String msg = "Hello unfortunately you've reached maximum click of our ads, thanks for your support please wait " +
                                    DurationFormatter.format(lastClickTime - currentTimestamp) + " to try again :)";
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                // The dialog cannot be cancelled, so only OK closes it; preAct
                                // stays false and the click is refused.
                                builder.setCancelable(false);
                                builder.setMessage(msg);
                                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                builder.show();
                            } else {
                                String clickInfo2 = currentTimestamp + "-" + (clicks + 1);
                                prefsHelper.saveMainBannerClick(clickInfo2);
                                preAct = true;
                            }
                        } else {
                            // The gap since the last click is longer than the interval, so the
                            // count starts again at 0.
                            String clickInfo2 = currentTimestamp + "-0";
                            prefsHelper.saveMainBannerClick(clickInfo2);
                            preAct = true;
                        }
                    }
                }
                
                return !preAct;
                
            }
            
            // Down and move events always return false.
            return false;
        });
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A back-stack entry is added only if other fragments already exist and none is tagged
        // HOME; on a fresh start the list is empty and none is added.
        if (fragmentManager.getFragments() != null && !fragmentManager.getFragments().isEmpty() && fragmentManager.findFragmentByTag("HOME") == null) {
            fragmentTransaction.addToBackStack("HOME");
        }
        // Runs queued transactions first, so the pop below sees the current back stack.
        fragmentManager.executePendingTransactions();
        // The pop with flag 0 returns true only if a "HOME" entry is on the back stack, and it
        // keeps that entry. HomeFragment is added only when that fails and no fragment tagged HOME
        // exists, which prevents a second copy, for example after the FragmentManager restores
        // fragments.
        if (!fragmentManager.popBackStackImmediate("HOME", 0) && fragmentManager.findFragmentByTag("HOME") == null) {
            fragmentTransaction.add(R.id.mainContainer, new HomeFragment(), "HOME");
        }
        // Committed even when nothing was added, in which case the transaction is empty.
        fragmentTransaction.commit();
    }
}
