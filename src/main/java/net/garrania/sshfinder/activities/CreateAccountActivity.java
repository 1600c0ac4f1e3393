/*
 * Hosts the account-creation screen for the server that the caller stored in AppStore. onCreate
 * may load a banner ad when the second ad network is off, then builds the two fragments and shows
 * one of them based on the server's web-only flag. ServerAdapter sets AppStore's server before it
 * starts this activity. If no server is set, only a toast appears and no fragment is attached. The
 * fragment map must exist before showFragment, getFragment or onBackPressed run, and onCreate
 * builds it before calling them.
 */
package net.garrania.sshfinder.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.fragments.CreateHomeFragment;
import net.garrania.sshfinder.fragments.WebCreateFragment;
import net.garrania.sshfinder.storage.AppStore;

public class CreateAccountActivity extends AppCompatActivity {
    /**
     * Keyed by "CREATEHOME" and "WEBCREATE". showFragment also uses these strings as
     * fragment-manager tags and back-stack names.
     */
    private HashMap<String,Fragment> fragments;
    private RelativeLayout adContainer;
    private FrameLayout bannerNativeAdView;
    /**
     * Starts false. The banner's load callback removes bannerNativeAdView from the container only
     * when this is true.
     */
    private boolean removeAdOnLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account_activity);
        this.adContainer = (RelativeLayout) findViewById(R.id.createAdContainer);
        this.bannerNativeAdView = (FrameLayout) getLayoutInflater().inflate(R.layout.banner_native_ad,new FrameLayout(this),false);
        if(!AppStore.isSecondAdNetworkEnabled()) initBannerAd();
        initFragments();
        // Sets AppStore's preferences only when none are present, so an existing instance is kept.
        if(AppStore.getPreferences() == null) AppStore.setPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        // A web-only server goes straight to WEBCREATE. Any other server opens CREATEHOME.
        if(AppStore.getServer() != null){
            if(AppStore.getServer().isWebOnly()) this.showFragment("WEBCREATE");
            else this.showFragment("CREATEHOME");
        } else {
            Toast.makeText(this,"No url is added",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed(){
        // isVisible is true only for a fragment that is added and shown. The map lookups cannot
        // return null here because initFragments always runs in onCreate.
        if(this.getFragment("WEBCREATE").isVisible()){
            ((CreateHomeFragment) this.getFragment("CREATEHOME")).setNeedsInit(false);
            super.onBackPressed();
        }
        else if(this.getFragment("CREATEHOME").isVisible()){
            // Finishes instead of popping, so back from the home screen does not leave an empty
            // container.
            this.finish();
        }
        else {
            // Any other state uses default back handling; a thrown exception is printed and
            // swallowed.
            try{
                super.onBackPressed();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a back-stack entry only when the manager already holds fragments and none has this tag,
     * so the first fragment shown is never on the back stack. Example: showFragment("CREATEHOME")
     * on an empty manager adds no entry, the pop finds nothing and returns false, and the fragment
     * is replaced in. A later showFragment("WEBCREATE") adds the entry "WEBCREATE", the pop again
     * fails, and WEBCREATE replaces home.
     */
    public void showFragment(String tag){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments().isEmpty() && getSupportFragmentManager().findFragmentByTag(tag) == null){
            transaction.addToBackStack(tag);
        }
        //-- Replace only when the home entry could not be popped back
        if(!getSupportFragmentManager().popBackStackImmediate("CREATEHOME",0)) transaction.replace(R.id.createFragmentWrapper,this.getFragment(tag),tag);
        transaction.commit();
    }

    /**
     * Creates new fragment instances each time onCreate runs.
     */
    private void initFragments(){
        this.fragments = new HashMap<String, Fragment>();
        CreateHomeFragment createHomeFragment = new CreateHomeFragment();
        this.fragments.put("CREATEHOME",createHomeFragment);
        WebCreateFragment webCreateFragment = new WebCreateFragment();
        this.fragments.put("WEBCREATE",webCreateFragment);
    }

    private void initBannerAd(){
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        final AdView adView = new AdView(this);
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams1);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The view is added to the container before loading, so a filled ad appears without
        // further layout work.
        this.adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Created on the main thread from onCreate, so its callback runs on the main looper. It
        // only logs and returns true to mark the message handled.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                System.out.println("InitNativeHandler called");
                return true;
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(removeAdOnLoad){
                    adContainer.removeView(bannerNativeAdView);
                }
                // Detaching the listener means only the first successful load runs this block.
                adView.setAdListener(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("CreateAccountActivity - Admob banner ad failed to load");
                // Code to be executed when an ad request fails.
                handler.sendEmptyMessage(1);
            }
        });
        adView.loadAd(adRequest);
    }

    public Fragment getFragment(String tag) {
        return fragments.get(tag);
    }
}
