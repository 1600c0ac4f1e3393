/*
 * Drives the account-creation screen. It picks a site-specific provider from the stored URL by
 * substring, then scrapes that page off the main thread to fill in the title, captcha images and
 * hints. Submitting sends the typed username, password and captcha through the same provider. The
 * scrape and the create both run as RxJava observables on the io scheduler and report back on the
 * main thread. The create result goes to AccountCreatedCallback, which uses this fragment's
 * package-visible dialog, views and ad. Locking stores the credentials in shared preferences so
 * they come back on the next view creation, and editing a field away from the stored value unlocks
 * them.
 */
package net.garrania.sshfinder.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.CreateAccountActivity;
import net.garrania.sshfinder.modelprovider.BaseModelProvider;
import net.garrania.sshfinder.modelprovider.BrSSHProvider;
import net.garrania.sshfinder.modelprovider.CloudSSHProvider;
import net.garrania.sshfinder.modelprovider.FastSSHProvider;
import net.garrania.sshfinder.modelprovider.FreeVPNProvider;
import net.garrania.sshfinder.modelprovider.GoodSshProvider;
import net.garrania.sshfinder.modelprovider.JetSshProvider;
import net.garrania.sshfinder.modelprovider.MyTunnelingProvider;
import net.garrania.sshfinder.modelprovider.PortSshProvider;
import net.garrania.sshfinder.modelprovider.ServerVpnProvider;
import net.garrania.sshfinder.modelprovider.SshGoogleProvider;
import net.garrania.sshfinder.modelprovider.SshUdpProvider;
import net.garrania.sshfinder.modelprovider.SpeedSshProvider;
import net.garrania.sshfinder.modelprovider.VpnJantitProvider;
import net.garrania.sshfinder.storage.AppStore;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreateHomeFragment extends Fragment {

    /**
     * Controls the setup in onCreateView. It starts true, and onDestroy sets it back to true, so
     * only setNeedsInit(false) lets a later onCreateView reuse the existing view.
     */
    private boolean needsInit = true;
    /**
     * Set by setupProvider. It decides whether createAccount also requires a non-empty captcha.
     */
    private boolean captchaRequired = false;
    CreateAccountActivity activity;

    /**
     * Chosen by setupProvider from the URL and used by both the scrape and the create. While it is
     * null, both observables emit false.
     */
    BaseModelProvider provider;
    /**
     * Read from AppStore's status message. A null or empty value skips provider setup and
     * scraping.
     */
    private String url;

    TextView respText;
    LinearLayout errorPageView;
    /**
     * Created by each createAccount call that passes validation. It is dismissed by
     * AccountCreatedCallback, by the ad helper classes, or by onDestroy.
     */
    ProgressDialog progressDialog;
    private TextView titleText, secondNumText;
    private EditText usernameField, passwordField, captchaField;
    private ImageView firstNumImg, secNumImg;
    private ProgressBar progressBar;
    private ImageButton createMoreBtn, sendBtn, lockBtn;
    private LinearLayout captchaLayout;
    private Button createTryOnWebBtn;
    /**
     * Rebuilt on every createAccount call, even when validation fails and nothing subscribes.
     */
    private Observable<Boolean> createObservable;
    private View rootView;
    /**
     * Kept so that onDestroy can cancel a scrape or create that is still running.
     */
    private Subscription scrapeSubscription, createSubscription;
    private String username, password, captcha;
    /**
     * Created fresh in each full onCreateView. AccountCreatedCallback loads it, and the ad helpers
     * show it.
     */
    InterstitialAd interstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Setup runs when needsInit is true or no view exists yet. It reinflates the views,
        // reattaches every listener, and starts a new scrape whenever a URL is present.
        if (needsInit || rootView == null) {
            // The ad object must exist before initAds sets its unit id.
            interstitialAd = new InterstitialAd(getContext());
            initAds();
            activity = (CreateAccountActivity) getActivity();
            rootView = inflater.inflate(R.layout.create_home_fragment, container, false);
            url = AppStore.getStatusMessage() != null ? AppStore.getStatusMessage() : null;
            errorPageView = rootView.findViewById(R.id.errorPageView);
            captchaLayout = rootView.findViewById(R.id.createCaptchaLayout);
            firstNumImg = rootView.findViewById(R.id.firstNumImg);
            secNumImg = rootView.findViewById(R.id.secNumImg);
            createMoreBtn = rootView.findViewById(R.id.createMoreBtn);
            sendBtn = rootView.findViewById(R.id.sendBtn);
            lockBtn = rootView.findViewById(R.id.lockUserPassBtn);
            createTryOnWebBtn = rootView.findViewById(R.id.createTryOnWebBtn);
            progressBar = rootView.findViewById(R.id.createProgressBar);
            titleText = rootView.findViewById(R.id.createTitleText);
            respText = rootView.findViewById(R.id.createRespText);
            secondNumText = rootView.findViewById(R.id.secondNumText);
            usernameField = rootView.findViewById(R.id.usernameField);
            passwordField = rootView.findViewById(R.id.passwordField);
            captchaField = rootView.findViewById(R.id.captchaField);

            try {
                // When credentials are locked, the stored username and password are put back, and
                // an empty stored value leaves its field untouched. This runs before
                // setupListeners adds the text watchers, so the restore cannot trigger their
                // unlock logic.
                if (AppStore.getPreferences().getBoolean("lockUserPass", false)) {
                    String savedUsername = AppStore.getPreferences().getString("ssh_username", "");
                    String savedPassword = AppStore.getPreferences().getString("ssh_password", "");
                    if (!savedUsername.isEmpty())
                        usernameField.setText(savedUsername);

                    if (!savedPassword.isEmpty())
                        passwordField.setText(savedPassword);
                } else {
                    System.out.println("Lock Username And Pass Is Set To False, Not Setting Username Or Password Text");
                }
            } catch (RuntimeException e) {
                // A RuntimeException while reading preferences is printed, and the screen
                // continues without the restored credentials.
                e.printStackTrace();
            }

            // The provider must be set before scrapePage, because its background call uses it.
            if (url != null && !url.isEmpty()) {
                setupProvider(url);
                scrapePage();
            } else
                Toast.makeText(getContext(), "No url is added", Toast.LENGTH_SHORT).show();

            setupTryOnWeb();
            setupListeners();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag makes the next onCreateView rebuild everything.
        needsInit = true;

        try {

            // Unsubscribing stops a pending scrape result from reaching views that are being torn
            // down.
            if (scrapeSubscription != null && !scrapeSubscription.isUnsubscribed()) {
                scrapeSubscription.unsubscribe();
                System.out.println("CreateHomeFragment cancel scrape task called");
            }

            // The dialog was shown when this create was subscribed. It is dismissed here because
            // the cancelled subscription no longer delivers to AccountCreatedCallback.
            if (createSubscription != null && !createSubscription.isUnsubscribed()) {
                createSubscription.unsubscribe();
                progressDialog.dismiss();
                System.out.println("CreateHomeFragment cancel create task called");
            }

        } catch (Exception e) {
            // Any failure while cancelling is printed, and shown as a long toast when it has a
            // message.
            e.printStackTrace();

            if (e.getMessage() != null)
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        System.out.println("CreateHomeFragment onDestroy");
    }

    /**
     * Maps the URL to a provider by substring and configures the form for it. URLs containing
     * fastssh get the captcha row and field, and the captcha's send action submits. The other
     * listed hosts submit from the password field's send action and need no captcha. A URL that
     * matches nothing leaves provider and captchaRequired as they were.
     */
    private void setupProvider(final String url) {
        if (url.contains("fastssh")) {

            if (url.contains("fastssh"))
                provider = new FastSSHProvider();

            captchaLayout.setVisibility(View.VISIBLE);

            // Only a fastssh URL that also contains skyssh reaches this point. Its first captcha
            // image is widened to 120 pixels and the second number text is hidden.
            if (url.contains("skyssh")) {
                firstNumImg.getLayoutParams().width = 120;
                firstNumImg.requestLayout();
                secondNumText.setVisibility(View.GONE);
            }

            captchaField.setVisibility(View.VISIBLE);
            captchaField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
                    // The send action hides the keyboard and submits. After that, if credentials
                    // are locked, it writes the current field text to preferences.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        InputMethodManager imm =
                                (InputMethodManager) view.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        createAccount();

                        if (AppStore.getPreferences().getBoolean("lockUserPass", false)) {
                            AppStore.getPreferences().edit()
                                    .putString("ssh_username", usernameField.getText().toString())
                                    .apply();

                            AppStore.getPreferences().edit()
                                    .putString("ssh_password", passwordField.getText().toString())
                                    .apply();
                        }

                        return true;
                    }
                    return false;
                }
            });

            // Moving focus down from the password goes to the captcha field, which is where
            // submission happens.
            passwordField.setNextFocusDownId(R.id.captchaField);
            captchaRequired = true;
        } else {
            // The checks below do not exclude each other: every matching substring overwrites
            // provider. So for a URL with several matches, the last check in order wins, for
            // example vpnjantit over sshudp.
            if (url.contains("mytunneling") || url.contains("free-ssh.xyz")
                    || url.contains("sshudp") || url.contains("portssh")
                    || url.contains("speedssh") || url.contains("servervpn")
                    || url.contains("goodssh") || url.contains("brssh")
                    || url.contains("jetssh") || url.contains("freevpn.us")
                    || url.contains("vpnjantit") || url.contains("cloudssh")) {

                if (url.contains("mytunneling")) {
                    provider = new MyTunnelingProvider();
                }

                if (url.contains("free-ssh.xyz")) {
                    provider = new SshGoogleProvider();
                }

                if (url.contains("sshudp")) {
                    provider = new SshUdpProvider();
                }

                if (url.contains("portssh")) {
                    provider = new PortSshProvider();
                }

                if (url.contains("speedssh")) {
                    provider = new SpeedSshProvider();
                }

                if (url.contains("servervpn")) {
                    provider = new ServerVpnProvider();
                }

                if (url.contains("goodssh")) {
                    provider = new GoodSshProvider();
                }

                if (url.contains("brssh")) {
                    provider = new BrSSHProvider();
                }

                if (url.contains("jetssh")) {
                    provider = new JetSshProvider();
                }

                if (url.contains("cloudssh")) {
                    provider = new CloudSSHProvider();
                }

                if (url.contains("freevpn.us")) {
                    provider = new FreeVPNProvider();
                }

                if (url.contains("vpnjantit")) {
                    provider = new VpnJantitProvider();
                }


                // With no captcha to type, the password field's send key submits the form
                // directly.
                passwordField.setImeOptions(EditorInfo.IME_ACTION_SEND);
                passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            InputMethodManager imm =
                                    (InputMethodManager) view.getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            createAccount();

                            if (AppStore.getPreferences().getBoolean("lockUserPass", false)) {
                                AppStore.getPreferences().edit()
                                        .putString("ssh_username", usernameField.getText().toString())
                                        .apply();

                                AppStore.getPreferences().edit()
                                        .putString("ssh_password", passwordField.getText().toString())
                                        .apply();
                            }

                            return true;
                        }
                        return false;
                    }
                });

                // Cleared so that createAccount skips the captcha check for these hosts.
                captchaRequired = false;
            }
        }
    }

    private void initAds() {
        // The unit id must be set before any loadAd call on this ad.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    }

    private void setupTryOnWeb() {
        // Opens the in-app web creation fragment and hides the error page. Any exception from the
        // switch is printed and ignored.
        createTryOnWebBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.showFragment("WEBCREATE");
                    errorPageView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the overflow menu, the lock toggle and its sync with the text fields, and the send
     * button. It needs the views found in onCreateView, so it runs after them.
     */
    private void setupListeners() {
        createMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getContext(), view);
                popup.inflate(R.menu.create_more_menu);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.createRefreshNav:
                                // A visible progress bar means a scrape is in flight. Refresh is
                                // ignored then, so two scrapes never overlap.
                                if (progressBar.getVisibility() != View.VISIBLE) {
                                    errorPageView.setVisibility(View.GONE);
                                    scrapePage();
                                }
                                break;
                            case R.id.createInWebNav:
                                activity.showFragment("WEBCREATE");
                                break;
                        }
                        return true;
                    }
                });

                popup.show();
            }
        });

        // The icon shows the lock flag as stored when the view is created.
        if (AppStore.getPreferences().getBoolean("lockUserPass", false)) {
            lockBtn.setImageResource(R.drawable.ic_lock_black_18dp);
        } else {
            lockBtn.setImageResource(R.drawable.ic_lock_open_18dp);
        }

        lockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking only clears the flag and keeps the stored text. Locking first writes
                // the current username and password, then sets the flag and confirms with a
                // snackbar.
                if (AppStore.getPreferences().getBoolean("lockUserPass", false)) {
                    AppStore.getPreferences().edit().putBoolean("lockUserPass", false).apply();
                    lockBtn.setImageResource(R.drawable.ic_lock_open_18dp);
                } else {
                    AppStore.getPreferences().edit()
                            .putString("ssh_username", usernameField.getText().toString())
                            .apply();

                    AppStore.getPreferences().edit()
                            .putString("ssh_password", passwordField.getText().toString())
                            .apply();

                    AppStore.getPreferences().edit().putBoolean("lockUserPass", true).apply();
                    lockBtn.setImageResource(R.drawable.ic_lock_black_18dp);
                    Snackbar.make(rootView, "Username and password locked", Snackbar.LENGTH_SHORT).show();
                }

            }
        });

        lockBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only shows a hint about what the button does.
                Snackbar.make(rootView, "Lock username and password", Snackbar.LENGTH_SHORT).show();
                return true;
            }
        });

        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While locked, any edit that makes the username differ from the stored one clears
                // the lock and its icon. Typing the old value back does not lock again.
                String savedUsername = AppStore.getPreferences().getString("ssh_username", "");
                if (AppStore.getPreferences().getBoolean("lockUserPass", false) &&
                        !s.toString().equals(savedUsername)) {
                    AppStore.getPreferences().edit().putBoolean("lockUserPass", false).apply();
                    lockBtn.setImageResource(R.drawable.ic_lock_open_18dp);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the username watcher: a locked password edited away from its stored
                // value unlocks.
                String savedPassword = AppStore.getPreferences().getString("ssh_password", "");
                if (AppStore.getPreferences().getBoolean("lockUserPass", false) &&
                        !s.toString().equals(savedPassword)) {
                    AppStore.getPreferences().edit().putBoolean("lockUserPass", false).apply();
                    lockBtn.setImageResource(R.drawable.ic_lock_open_18dp);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as the send actions set up in setupProvider: it hides the
                // keyboard, submits, and then refreshes the stored credentials when locked.
                InputMethodManager imm =
                        (InputMethodManager) view.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                createAccount();

                if (AppStore.getPreferences().getBoolean("lockUserPass", false)) {
                    AppStore.getPreferences().edit()
                            .putString("ssh_username", usernameField.getText().toString())
                            .apply();

                    AppStore.getPreferences().edit()
                            .putString("ssh_password", passwordField.getText().toString())
                            .apply();
                }
            }
        });
    }

    /**
     * Fetches the provider page on the io scheduler and fills in the form on the main thread.
     * setLoading(true) disables input and shows the progress bar until the result arrives.
     */
    private void scrapePage() {
        setLoading(true);
        scrapeSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Without a provider it emits false, which leads to the error-page branch below.
                if (provider != null) {
                    System.out.println("Page Url " + url);
                    subscriber.onNext(provider.scrapePage(url));
                } else {
                    subscriber.onNext(false);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error shows a toast and prints its trace.
                        Toast.makeText(getContext(), "Error getting server page", Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        setLoading(false);

                        if (success) {

                            // Byte slot 0 is decoded into firstNumImg. A null slot leaves the
                            // image view as it was.
                            if (provider.getBytes(0) != null)
                                firstNumImg.setImageBitmap(BitmapFactory.decodeByteArray(provider.getBytes(0),
                                        0, provider.getBytes(0).length));

                            titleText.setText(provider.getProperty("pageTitle"));
                            // Only FastSSH pages use the second slot. When slot 1 has bytes, they
                            // are shown as an image next to the operator. Otherwise the operator
                            // and the secondNumber property are joined by a space as text.
                            if (provider instanceof FastSSHProvider) {

                                if (provider.getBytes(1) != null) {
                                    secNumImg.setVisibility(View.VISIBLE);
                                    secNumImg.setImageBitmap(BitmapFactory.decodeByteArray(
                                            provider.getBytes(1), 0, provider.getBytes(1).length));
                                    secondNumText.setText(provider.getProperty("operator"));
                                } else
                                    secondNumText.setText(provider.getProperty("operator")
                                            + " " + provider.getProperty("secondNumber"));

                            }
                            // Bytes are cleared only after both slots have been read, so the
                            // images must be decoded before this call.
                            provider.clearBytes();

                            if (provider.getProperty("pageResp") != null)
                                respText.setText(provider.getProperty("pageResp"));

                        } else {
                            // On failure, the response text is hidden and the error page with its
                            // try-on-web button is shown.
                            respText.setVisibility(View.GONE);
                            errorPageView.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), "Failed connecting to server there's some problem", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Validates the form. If it passes, it shows the progress dialog and subscribes the create
     * observable, whose result reaches AccountCreatedCallback on the main thread.
     */
    private void createAccount() {

        // The observable is built before the fields are read, but its body only runs after
        // subscribe. By then, username, password and captcha hold the text read below.
        createObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                if (provider != null)
                    subscriber.onNext(provider.createAccount(username, password, captcha));
                else
                    subscriber.onNext(false);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getContext(), "Error while creating account", Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    }
                }).doOnNext(new AccountCreatedCallback(this));

        username = usernameField.getText().toString();
        password = passwordField.getText().toString();
        captcha = captchaField.getText().toString();

        // Username and password must not be blank after trimming. When a captcha is required, it
        // must also be non-empty, but it is not trimmed, so a single space passes.
        if (captchaRequired) {
            if (username == null || password == null || captcha == null
                    || username.trim().isEmpty()
                    || password.trim().isEmpty()
                    || captcha.isEmpty()) {
                Toast.makeText(getContext(), "Please fill all fields and don't make it empty", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog must exist before subscribing, because the callback and the ad
                // helpers retitle and dismiss it.
                progressDialog = ProgressDialog.show(getContext(), "Creating account", "Please wait");
                createSubscription = createObservable.subscribe();
            }
        } else {
            if (username == null || password == null ||
                    username.trim().isEmpty() || password.trim().isEmpty()) {
                Toast.makeText(getContext(), "Please fill all fields and don't make it empty", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = ProgressDialog.show(getContext(), "Creating account", "Please wait");
                createSubscription = createObservable.subscribe();
            }
        }
    }

    /**
     * Loading disables every input and hides respText, resetting it to a prompt that a successful
     * scrape may replace with the page response. The false branch enables the inputs again and
     * shows respText. The progress bar's visibility also serves as the refresh guard in the
     * overflow menu.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            usernameField.setEnabled(false);
            passwordField.setEnabled(false);
            captchaField.setEnabled(false);
            lockBtn.setEnabled(false);
            sendBtn.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            respText.setVisibility(View.GONE);
            respText.setText("Fill all fields");
        } else {
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            captchaField.setEnabled(true);
            lockBtn.setEnabled(true);
            sendBtn.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            respText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing false makes the next onCreateView return the existing view without rebuilding it, if
     * one exists. onDestroy sets the flag back to true.
     */
    public void setNeedsInit(boolean needsInit) {
        this.needsInit = needsInit;
    }
}
