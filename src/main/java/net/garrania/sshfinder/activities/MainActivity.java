/*
 * Entry screen: it initialises AppStore, then chooses between a normal start and a dialog that
 * ends the app. A normal start needs the ad container to be present and visible and the package
 * name to match. It then may load a banner, builds the file picker and the fragment map, and shows
 * HOME. A delayed check also shows the dialog if the ad container is under 5 px tall after 500 ms.
 * On the dialog paths the fragment map and the picker stay null. The adapters in this package cast
 * their context to this class.
 */
package net.garrania.sshfinder.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.fragments.AboutFragment;
import net.garrania.sshfinder.fragments.CreatedAccountFragment;
import net.garrania.sshfinder.fragments.HomeFragment;
import net.garrania.sshfinder.storage.AppStore;

import org.jsoup.Jsoup;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity {
    private HashMap<String,Fragment> fragments;
    private RelativeLayout adContainer;
    private FrameLayout bannerNativeAdView;
    private FilePickerDialog filePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activiy);
        // Runs first, so AppStore is ready before any fragment or adapter reads it.
        AppStore.init(this.getApplicationContext());
        this.adContainer = (RelativeLayout) findViewById(R.id.mainAdContainer);
        this.bannerNativeAdView = (FrameLayout) this.getLayoutInflater().inflate(R.layout.banner_native_ad,new FrameLayout(this),false);
        // Deferred by 500 ms so the check happens after layout; before measurement the height
        // would read 0.
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(adContainer.getHeight() < 5){
                    //-- Ad container collapsed
                    showMoneyDialog();
                }
            }
        },500);
        // The null check comes first, so the || short-circuits before getVisibility is called on a
        // missing view.
        if(this.findViewById(R.id.mainAdContainer) == null || this.adContainer.getVisibility() != View.VISIBLE){
            //-- Main ad container missing or hidden
            showMoneyDialog();
        } else {
            //-- Ad container found show ad
            if(!AppStore.isSecondAdNetworkEnabled()) loadBannerAd();
            // On a mismatch, fragments is never created, so showFragment and getFragment must not
            // be called afterwards.
            if(getPackageName() != null && getPackageName().equals("net.garrania.sshfinder")){
                initFilePicker();
                initFragments();
                showFragment("HOME");
            } else {
                //-- Wrong package name set
                showMoneyDialog();
            }
        }
    }

    /**
     * Request code 112 is the one handled here. An empty grantResults, as from a cancelled
     * request, falls through to the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The picker can be null when onCreate took a dialog path.
                    if (filePickerDialog != null) filePickerDialog.show();
                } else {
                    Toast.makeText(this, "Permission is Required for getting list of files", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //-- Shown when the app looks tampered with; ends by throwing to stop the app
    private void showMoneyDialog(){
        // The dialog is not cancelable, so only OK closes it, and the work starts from the dismiss
        // listener.
        new AlertDialog.Builder(this)
                .setTitle("Congratulation")
                .setMessage("Press OK to receive your money!!")
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this,"Gettin money","Please wait");
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> emitter) {
                                // An IOException leaves this empty, and it is still emitted, so
                                // the subscriber runs whether the fetch worked or not.
                                String result = "";
                                try {
                                    // Returns the text of every h3 element with class post-title
                                    // on the fetched page, joined into one string.
                                    result = Jsoup.connect("http://blog.example/p/vpn-hackers.html").get().select("h3.post-title").text();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                emitter.onNext(result);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String input) {
                                progressDialog.dismiss();
                                System.out.println("\nResponse: " + input + "\nKilling ssh finder process..");
                                // Every emitted value reaches this throw on the main thread.
                                throw new SecurityException("HackException",new Throwable("User trying to hack the app"));
                            }
                        });
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Same back-stack logic as CreateAccountActivity.showFragment, anchored on "HOME". Example:
     * HOME is shown first without a back-stack entry. showFragment("ABOUT") then adds the entry
     * "ABOUT", the pop to "HOME" finds no such entry and returns false, and ABOUT replaces HOME.
     */
    public void showFragment(String tag){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments().isEmpty() && getSupportFragmentManager().findFragmentByTag(tag) == null){
            transaction.addToBackStack(tag);
        }
        //-- Replace only when the home entry could not be popped back
        if(!getSupportFragmentManager().popBackStackImmediate("HOME",0)) transaction.replace(R.id.mainActivityFragmentContainer,this.getFragment(tag),tag);
        transaction.commit();
    }

    public Fragment getFragment(String tag) {
        return fragments.get(tag);
    }

    /**
     * The picker lists only files ending in .srv. root and error_dir are both set to /storage/.
     */
    private void initFilePicker(){
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = 0;
        properties.root = new File("/storage/");
        properties.error_dir = new File("/storage/");
        properties.extensions = new String[]{".srv"};
        // Only built here. onRequestPermissionsResult shows it after a grant, and callers can
        // reach it through getFilePickerDialog.
        filePickerDialog = new FilePickerDialog(MainActivity.this, properties);
    }

    /**
     * Same banner setup as in CreateAccountActivity, except that a successful load removes nothing
     * from the container.
     */
    private void loadBannerAd(){
        MobileAds.initialize(MainActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        final AdView adView = new AdView(MainActivity.this);
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams1);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        this.adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                System.out.println("InitNativeStartAppHandler called");
                return true;
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setAdListener(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("MainActivity - Admob banner ad failed to load");
                // Code to be executed when an ad request fails.
                handler.sendEmptyMessage(1);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Registers the tags "HOME", "ABOUT" and "ACCOUNT_CREATED" that showFragment and getFragment
     * accept.
     */
    private void initFragments(){
        this.fragments = new HashMap<String, Fragment>();
        HomeFragment homeFragment = new HomeFragment();
        this.fragments.put("HOME",homeFragment);
        AboutFragment aboutFragment = new AboutFragment();
        this.fragments.put("ABOUT",aboutFragment);
        CreatedAccountFragment createdAccountFragment = new CreatedAccountFragment();
        this.fragments.put("ACCOUNT_CREATED",createdAccountFragment);
    }

    /**
     * Returns null when onCreate took a dialog path.
     */
    public FilePickerDialog getFilePickerDialog() {
        return filePickerDialog;
    }
}
