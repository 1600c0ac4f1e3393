package net.garrania.sshfinder.presentation.create;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.main.core.data.prefs.AppPreferences;
import app.main.core.data.prefs.CredentialPreferences;
import app.main.core.data.util.DurationFormatter;
import app.main.core.ui.BaseActivity;
import app.main.core.ui.create.CreateBannerListener;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import javax.inject.Inject;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.config.AdsData;
import net.garrania.sshfinder.data.config.AppConstant;
import net.garrania.sshfinder.data.utils.CustomRelativeLayout;
import net.garrania.sshfinder.domain.server.Server;

/**
 * Shows the account-creation screen for the server passed in the intent, using the web or the
 * native form fragment. It runs the same two-layer ad-tap limit as MainActivity, but under the
 * create-banner preference key.
 */
public class CreateActivity extends BaseActivity
{
    public RelativeLayout root;
    
    public CustomRelativeLayout adsContainer;
    
    @Inject
    public AppPreferences prefsHelper;
    
    /**
     * Not injected, and not assigned anywhere in this class.
     */
    public CredentialPreferences dataHelper;
    
    @Inject
    public AdsData adsData;
    
    /**
     * Read from the "SERVER_OBJ" extra in onCreate and passed on only to the web fragment.
     */
    public Server server;
    
    public String serverType, serverUrl;
    
    /**
     * Both fragments are created only when a non-empty server URL arrives, so they stay null
     * otherwise.
     */
    public CreateWebFragment webFragment;
    
    public CreateNativeFragment nativeFragment;
    
    /**
     * Static entry point that only calls loadBannerAd on the given activity.
     */
    public static void loadStartAppBanner(CreateActivity activity)
    {
        activity.loadBannerAd();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        
        ButterKnife.bind(this);
        
        MobileAds.initialize(this, "");
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adsData.getCreateBanner());
        adView.setAdListener(new CreateBannerListener(this, adView));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // All three values come from intent extras; any missing extra leaves its field null.
        server = (Server) getIntent().getSerializableExtra("SERVER_OBJ");
        serverType = getIntent().getStringExtra("SERVER_TYPE");
        serverUrl = getIntent().getStringExtra("SERVER_URL");
        
        adsContainer.setOnInterceptTouchEventListener(event -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                boolean preAct = false;
                if (adsContainer.getChildCount() != 0) { // Ads available
                    Object tag = adsContainer.getTag();
                    long currentTimestamp = System.currentTimeMillis();
                    if (tag == null) { // No previous touch-up found
                        adsContainer.setTag(currentTimestamp);
                    } else {
                        long lastTimestamp = (long) tag;
                        if ((currentTimestamp - lastTimestamp) < AppConstant.RAPID_CLICK_ADS_DEBOUNCE_TIME) {
                            long remaining = (AppConstant.RAPID_CLICK_ADS_DEBOUNCE_TIME - (currentTimestamp - lastTimestamp)) / 1000;
                            showToast("Wait " + remaining + "", Toast.LENGTH_SHORT);
                            return !preAct;
                        } else {
                            adsContainer.setTag(currentTimestamp);
                        }
                    }
                    
                    // Same record format and limits as the main screen, stored under
                    // "LAST_CREATE_BANNER_CLICK" and saved through saveCreateBannerClick, so the
                    // two screens keep separate counts.
                    String lastClick = prefsHelper.preferences.getString("LAST_CREATE_BANNER_CLICK", null);
                    if (lastClick == null) {
                        String clickInfo = currentTimestamp + "-0";
                        prefsHelper.saveCreateBannerClick(clickInfo);
                        preAct = true;
                    } else {
                        String[] clickInfo = lastClick.split("-");
                        long lastClickTime = Long.parseLong(clickInfo[0]);
                        int clicks = Integer.parseInt(clickInfo[1]);
                        
                        if (((currentTimestamp - lastClickTime) <= AppConstant.CLICK_ADS_RESET_INTERVAL)) {
                            if (clicks >= 5) {
                                lastClickTime = lastClickTime + AppConstant.CLICK_ADS_RESET_INTERVAL;
                                String msg = "Hello unfortunately you've reached maximum click of our ads, thanks for your support please wait " +
                                    DurationFormatter.format(lastClickTime - currentTimestamp) + " to try again :)";
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setCancelable(false);
                                builder.setMessage(msg);
                                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                builder.show();
                            } else {
                                String clickInfo2 = currentTimestamp + "-" + (clicks + 1);
                                prefsHelper.saveCreateBannerClick(clickInfo2);
                                preAct = true;
                            }
                        } else {
                            String clickInfo2 = currentTimestamp + "-0";
                            prefsHelper.saveCreateBannerClick(clickInfo2);
                            preAct = true;
                        }
                    }
                }
                
                return !preAct;
                
            }
            
            return false;
        });
        
        // Without a URL the user sees a toast and no fragment is shown, so the container stays
        // empty.
        if (serverUrl == null || serverUrl.isEmpty()) {
            Toast.makeText(this, "Cannot detect the server url", Toast.LENGTH_SHORT).show();
        } else {
            webFragment = new CreateWebFragment();
            nativeFragment = new CreateNativeFragment();
            
            // isWebOnly picks the web fragment; every other server starts on the native form,
            // which can later switch to web.
            if (server.isWebOnly())
            { // Server Type supports from WEB
                showWebFragment();
            } else { // Server Type supports from NATIVE
                showNativeFragment();
            }
        }
    }
    
    /**
     * Replaces whatever is in adsContainer with a StartApp Banner, then initializes the StartApp
     * SDK with the id from AdsData and turns off its splash ad.
     */
    public final void loadBannerAd()
    {
        Banner startAppAd = new Banner(this);
        // Clearing first leaves the banner as the only child, and the touch listener checks the
        // child count.
        if (adsContainer.getChildCount() > 0) { adsContainer.removeAllViews(); }
        adsContainer.addView(startAppAd);
        
        StartAppSDK.init(this, adsData.getStartAppId(), false);
        StartAppAd.disableSplash();
    }
    
    /**
     * The native form receives only the URL and the type, while the web form also receives the
     * Server object.
     */
    public void showNativeFragment()
    {
        Bundle args = new Bundle();
        args.putString("SERVER_URL", serverUrl);
        args.putString("SERVER_TYPE", serverType);
        nativeFragment.setArguments(args);
        showFragment("CREATE_NATIVE", nativeFragment);
    }
    
    public void showWebFragment()
    {
        Bundle args = new Bundle();
        args.putString("SERVER_URL", serverUrl);
        args.putString("SERVER_TYPE", serverType);
        args.putSerializable("SERVER_OBJ", server);
        webFragment.setArguments(args);
        showFragment("CREATE_WEB", webFragment);
    }
    
    /**
     * Shows a fragment under the given tag, reusing its back-stack entry when there is one.
     */
    public void showFragment(String tag, Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // If another fragment is already showing, for example the native form when switching to
        // web, the new tag is pushed so Back returns to the earlier fragment.
        if (fragmentManager.getFragments() != null && !fragmentManager.getFragments().isEmpty() && fragmentManager.findFragmentByTag(tag) == null) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentManager.executePendingTransactions();
        // Unlike MainActivity, this checks only the pop result, so the fragment is added whenever
        // no back-stack entry exists for the tag.
        if (!fragmentManager.popBackStackImmediate(tag, 0)) {
            fragmentTransaction.add(R.id.createContainer, fragment, tag);
        }
        fragmentTransaction.commit();
    }
}
