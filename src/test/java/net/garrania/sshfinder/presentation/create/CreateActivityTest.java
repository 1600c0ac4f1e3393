/*
 * Drives CreateActivity through Robolectric. open builds an Intent carrying a Server made by
 * server, plus the type and url extras, and sets the activity up. loadedNative then waits with
 * Screens.await until the native fragment has page data or shows its error view, and most tests
 * read and click that fragment's fields from there. StandIn is started once for the class, and the
 * fragments' background work reaches its sites while await pumps the results through the main
 * looper. webShown tells whether the web fragment is added with its WebView, and tap replays a
 * touch on the ad container to see whether a click gets through.
 */
package net.garrania.sshfinder.presentation.create;

import static net.garrania.sshfinder.classic.ClassicTestBase.clickMenuItem;
import static net.garrania.sshfinder.presentation.Screens.await;
import static net.garrania.sshfinder.presentation.Screens.click;
import static net.garrania.sshfinder.presentation.Screens.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.util.HashMap;

import app.base.common.ui.dialog.ServerInfoDialog;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.repository.provider.ProviderRepository;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.network.PageLoadingWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandIn;

/** CreateActivity with its native and web fragments, against the stand-in provider sites. */
@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {
    /**
     * The two urls used by several tests: the SSH one whose page shows a captcha, and the VPN one
     * whose page has none. Other tests pass their url inline.
     */
    static final String FAST_SG1 = "https://www.fastssh.com/page/create-ssh-account-server/sg1";
    static final String JANTIT_JP1 = "http://www.vpnjantit.com/create-free-account.html?server=jp1&type=OpenVPN";

    /**
     * Runs once, before the first test of the class opens any page, so StandIn is up for every
     * test here.
     */
    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * The Server's only link is the given url. Country, host and the port detail are what the info
     * dialog later shows: "Country: Singapore\nHost: sg1.example\nPort: 22, 443\nUrl: " followed
     * by the loaded url.
     */
    static Server server(String name, String url, boolean webOnly) {
        HashMap<String, String> links = new HashMap<>();
        links.put(url, "7-Free");
        Server server = new Server(name, links);
        server.setCountry("Singapore");
        server.setHost("sg1.example");
        server.getDetail().put("port", "Port: 22, 443");
        // With webOnly true, the activity shows only the web fragment and no CREATE_NATIVE
        // fragment, as webCreateLoadsTheUrlKeepsHostLinksAndHasItsButtons checks.
        server.setWebOnly(webOnly);
        return server;
    }

    /**
     * Returns the controller, not the activity, so a test can later pause, stop and destroy it.
     * setup() has already run the activity through create, start and resume.
     */
    static ActivityController<CreateActivity> open(String type, String url, boolean webOnly) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class);
        intent.putExtra("SERVER_OBJ", server("Test " + type, url, webOnly));
        intent.putExtra("SERVER_TYPE", type);
        intent.putExtra("SERVER_URL", url);
        return Robolectric.buildActivity(CreateActivity.class, intent).setup();
    }

    /**
     * Either result ends the wait: page data read into createPageData, or the error view shown.
     * Callers must check the error view themselves: GONE in the create tests, VISIBLE in the
     * unsupported-site test.
     */
    static CreateNativeFragment loadedNative(CreateActivity activity) {
        CreateNativeFragment fragment = (CreateNativeFragment) activity.getSupportFragmentManager().findFragmentByTag("CREATE_NATIVE");
        await(() -> fragment.createPageData != null || fragment.createWebErrorView.getVisibility() == View.VISIBLE);
        return fragment;
    }

    /**
     * Sets all three fields. An empty captcha is passed for sites without one, and to trigger the
     * missing-captcha message.
     */
    static void fill(CreateNativeFragment f, String user, String pass, String captcha) {
        f.usernameField.setText(user);
        f.passwordField.setText(pass);
        f.captchaField.setText(captcha);
    }

    /**
     * False if no CREATE_WEB fragment is found, if it is not added, or if its WebView is not made
     * yet. The menu test expects false again after popping the back stack.
     */
    static boolean webShown(CreateActivity activity) {
        CreateWebFragment web = (CreateWebFragment) activity.getSupportFragmentManager().findFragmentByTag("CREATE_WEB");
        return web != null && web.isAdded() && web.createWebView != null;
    }

    @Test
    public void sshWithCaptchaChecksFieldsAndCreatesTheAccount() {
        CreateActivity activity = open("SSH", FAST_SG1, false).get();
        CreateNativeFragment f = loadedNative(activity);
        assertEquals(View.GONE, f.createWebErrorView.getVisibility());
        assertEquals("SG 1", f.createTitleTxt.getText().toString());
        assertEquals(View.VISIBLE, f.captchaField.getVisibility());
        assertNotNull(f.captchaFrontImg.getDrawable());
        assertEquals(View.VISIBLE, f.captchaBackImg.getVisibility());
        assertFalse(f.captchaOperatorTxt.getText().toString().isEmpty());

        // With every field empty, the first check to answer is the username and password one. Only
        // once both are set does the captcha check speak.
        click(f.createBtn);
        assertEquals("Enter username and password", ShadowToast.getTextOfLatestToast());
        String user = newUser();
        fill(f, user, "secret1", "");
        click(f.createBtn);
        assertEquals("Enter the captcha", ShadowToast.getTextOfLatestToast());

        // The expected answer depends on the cookie the provider got with the page. The cookie is
        // read from the site that the presenter's ProviderRepository finds for this url, then
        // handed to StandIn.captchaAnswer.
        String cookie = ((ProviderRepository) f.presenter.dataSource).findSite(FAST_SG1).provider.getProperty("cookie");
        String answer = StandIn.captchaAnswer(cookie);
        // A wrong answer, the right one with a 1 appended, must be refused and bring up the error
        // view.
        f.captchaField.setText(answer + "1");
        click(f.createBtn);
        await(() -> f.createWebErrorView.getVisibility() == View.VISIBLE);
        // a corrected send shows the details again
        f.captchaField.setText(answer);
        click(f.createBtn);
        // The progress dialog closes whatever the outcome, so the asserts below tell success from
        // failure.
        await(() -> !f.progressDialog.isShowing());
        assertEquals(View.GONE, f.createWebErrorView.getVisibility());
        assertEquals(View.VISIBLE, f.createRespTxt.getVisibility());
        String details = f.createRespTxt.getText().toString();
        // The shown username is the site's prefix and a dash followed by the typed name. Then come
        // the password, host and expiry, each on its own line.
        assertTrue(details, details.startsWith("Username: fastssh.com-" + user + "\nPassword: secret1\nHost: "));
        assertTrue(details, details.contains("\nExpired: "));
        // The same details are also the message of the last dialog shown.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(details, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void vpnCreatesAndARefusalShowsTheErrorViewThatOpensTheWeb() {
        CreateActivity activity = open("VPN", JANTIT_JP1, false).get();
        CreateNativeFragment f = loadedNative(activity);
        assertEquals(View.GONE, f.createWebErrorView.getVisibility());
        assertEquals(View.GONE, f.captchaField.getVisibility());
        assertFalse(f.createTitleTxt.getText().toString().isEmpty());

        String user = newUser();
        fill(f, user, "secret2", "");
        click(f.createBtn);
        await(() -> !f.progressDialog.isShowing());
        assertTrue(f.createRespTxt.getText().toString().startsWith("Username: vpnjantit.com-" + user + "\nPassword: secret2"));

        // The site's reply below shows that admin is already taken, so this send is refused.
        fill(f, "admin", "secret2", "");
        // An IME_ACTION_SEND on the password field sends the form just as the create button does.
        f.passwordField.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> f.createWebErrorView.getVisibility() == View.VISIBLE);
        assertEquals("Username already exist, please try another username", f.createWebErrorTitleTxt.getText().toString());
        assertEquals(View.GONE, f.createRespTxt.getVisibility());
        // The error view's button brings up the web fragment.
        click(f.createWebErrorBtn);
        assertTrue(webShown(activity));
    }

    @Test
    @Config(shadows = PageLoadingWebView.class)
    public void brSshReadsItsPageInAWebViewAndCreates() {
        // This site's page is read through a WebView, so the test runs with PageLoadingWebView as
        // the WebView shadow. Its reply shows the typed name without any site prefix.
        CreateNativeFragment f = loadedNative(open("SSH", "http://brssh.com/servidor-ssh/br1", false).get());
        String user = newUser();
        fill(f, user, "secret1", "");
        click(f.createBtn);
        await(() -> !f.progressDialog.isShowing());
        assertTrue(f.createRespTxt.getText().toString().startsWith("Username: " + user));
    }

    @Test
    public void unsupportedSiteShowsTheErrorView() {
        // loadedNative's wait ends here on the error view, since this url's page is never read
        // into createPageData.
        CreateNativeFragment f = loadedNative(open("SSH", "http://serverssh.com/create/sg1", false).get());
        assertEquals(View.VISIBLE, f.createWebErrorView.getVisibility());
        assertTrue(f.createWebErrorTitleTxt.getText().toString().contains("not supported"));
    }

    @Test
    public void lockSavesAndRestoresCredentialsAndEditingDropsIt() {
        ActivityController<CreateActivity> controller = open("VPN", JANTIT_JP1, false);
        CreateNativeFragment f = loadedNative(controller.get());
        // Saving starts off. The lock button turns it on and swaps in the closed lock icon.
        assertFalse(f.credentials.isSaveEnabled());
        fill(f, "keepme", "keeppw", "");
        click(f.lockUserPassBtn);
        assertTrue(f.credentials.isSaveEnabled());
        assertEquals(R.drawable.ic_lock_white_18dp, shadowOf(f.lockUserPassBtn.getDrawable()).getCreatedFromResId());
        // The first activity is destroyed before the second opens, so the filled fields must come
        // from what was saved, not from the first fragment.
        controller.pause().stop().destroy();

        CreateNativeFragment again = loadedNative(open("VPN", JANTIT_JP1, false).get());
        assertEquals("keepme", again.usernameField.getText().toString());
        assertEquals("keeppw", again.passwordField.getText().toString());
        assertTrue(again.credentials.isSaveEnabled());
        // Editing a saved field turns saving off and shows the open lock. The stored password
        // stays keeppw until the lock is pressed again.
        again.passwordField.setText("other");
        assertFalse(again.credentials.isSaveEnabled());
        assertEquals(R.drawable.ic_lock_open_18dp, shadowOf(again.lockUserPassBtn.getDrawable()).getCreatedFromResId());
        assertEquals("keeppw", again.credentials.getPassword());

        // Pressing twice first locks, saving other, then unlocks. Saving ends off while other
        // stays as the stored password.
        click(again.lockUserPassBtn);
        click(again.lockUserPassBtn);
        assertFalse(again.credentials.isSaveEnabled());
        assertEquals("other", again.credentials.getPassword());
    }

    @Test
    public void menuRefreshesThePageAndCreatesInWeb() {
        CreateActivity activity = open("SSH", FAST_SG1, false).get();
        CreateNativeFragment f = loadedNative(activity);
        Object firstPage = f.createPageData;
        // The reply text is set by hand so the test can show that a refresh resets it to Fill all
        // fields.
        f.createRespTxt.setText("old");
        // Picks the item with this id from the menu behind createMoreBtn.
        clickMenuItem(f.createMoreBtn, R.id.createRefreshNav);
        // The page counts as reloaded once createPageData is a new object, compared by reference
        // with firstPage.
        await(() -> f.createPageData != firstPage);
        assertEquals("Fill all fields", f.createRespTxt.getText().toString());
        assertFalse(f.progressDialog.isShowing());

        clickMenuItem(f.createMoreBtn, R.id.createInWebNav);
        assertTrue(webShown(activity));
        // Popping the back stack removes the web fragment that the menu item showed.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(webShown(activity));
    }

    @Test
    public void webCreateLoadsTheUrlKeepsHostLinksAndHasItsButtons() {
        // The url carries a space and a trailing word. As the asserts below show, the WebView
        // loads only the part before the space.
        CreateActivity activity = open("SSH", "http://free-ssh.xyz/premium/de1/ itspremium", true).get();
        // a second create page open at the same time keeps its own url
        open("VPN", JANTIT_JP1, true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CREATE_NATIVE"));
        assertTrue(webShown(activity));
        CreateWebFragment web = activity.webFragment;
        assertEquals("Create SSH Account", web.titleTxt.getText().toString());
        WebView webView = web.createWebView;
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://free-ssh.xyz/premium/de1/", shadow.getLastLoadedUrl());
        // This WebView never loads mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // a link on the host is loaded once, by the client
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://free-ssh.xyz/server/de1/"));
        assertEquals("http://free-ssh.xyz/server/de1/", shadow.getLastLoadedUrl());
        // A link to another host is also handled (true), but it goes out as an ACTION_VIEW intent
        // instead of into the WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.google.com/search"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://www.google.com/search", out.getDataString());

        // A click reloads the current page once. A long click is consumed and loads the starting
        // url again, replacing the host link loaded above.
        click(web.createWebRefreshNav);
        assertEquals(1, shadow.getReloadInvocations());
        assertTrue(web.createWebRefreshNav.performLongClick());
        assertEquals("http://free-ssh.xyz/premium/de1/", shadow.getLastLoadedUrl());

        // The open-browser button starts an activity for the starting url.
        click(web.createOpenBrowserNav);
        assertEquals("http://free-ssh.xyz/premium/de1/", shadowOf(activity).getNextStartedActivity().getDataString());

        click(web.createWebInfoNav);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServerInfoDialog && dialog.isShowing());
        String info = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message lists country, host, port detail and url, one per line, all taken from the
        // Server built by server.
        assertEquals("Country: Singapore\nHost: sg1.example\nPort: 22, 443\nUrl: http://free-ssh.xyz/premium/de1/", info);
        dialog.dismiss();
        // After a dismiss, a second click shows the very same dialog object again rather than a
        // new one.
        click(web.createWebInfoNav);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noUrlSaysSoAndShowsNoFragment() {
        // An empty url gives a toast and leaves the fragment manager without any fragment.
        CreateActivity activity = open("VPN", "", false).get();
        assertEquals("Cannot detect the server url", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** A tap on the banner: true when it reaches the banner, false when the container holds it back. */
    static boolean tap(CreateActivity activity) {
        // A one-element array lets the lambda set the result. The listener replaces the banner's
        // own, so only whether the click arrives is measured. Down then up at (1,1) makes a click
        // if the container passes the events on, and idle runs the click that the view posts.
        boolean[] reached = {false};
        activity.adsContainer.getChildAt(0).setOnClickListener(v -> reached[0] = true);
        activity.adsContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.adsContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return reached[0];
    }

    @Test
    public void noAdMobFillPutsStartAppBannerAndClicksAreLimited() {
        // An empty url keeps fragments away, so only the ad container matters. Idling lets its
        // banner be placed.
        CreateActivity activity = open("VPN", "", false).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child, the Banner, which tap aims at.
        assertEquals(1, activity.adsContainer.getChildCount());
        assertTrue(activity.adsContainer.getChildAt(0) instanceof Banner);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(tap(activity));
        // LAST_CREATE_BANNER_CLICK holds a time in milliseconds, a dash and a count, as the test
        // writes it below. The first tap leaves the count at 0.
        assertTrue(prefs.getString("LAST_CREATE_BANNER_CLICK", "").endsWith("-0"));
        // A second tap right away is held back, with a toast starting Wait.
        assertFalse(tap(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Wait "));

        // The tag is cleared and the saved value written by hand, so each later case starts from
        // that value alone.
        activity.adsContainer.setTag(null);
        // Last click one second ago at count 4: the tap gets through and the count becomes 5.
        prefs.edit().putString("LAST_CREATE_BANNER_CLICK", (System.currentTimeMillis() - 1000) + "-4").commit();
        assertTrue(tap(activity));
        assertTrue(prefs.getString("LAST_CREATE_BANNER_CLICK", "").endsWith("-5"));

        activity.adsContainer.setTag(null);
        // At count 5 a tap is refused, with the maximum-click dialog instead of a toast.
        assertFalse(tap(activity));
        String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(msg, msg.startsWith("Hello unfortunately you've reached maximum click of our ads"));

        activity.adsContainer.setTag(null);
        // Count 5 again, but 301 seconds ago: the tap gets through and the count starts over at 0.
        prefs.edit().putString("LAST_CREATE_BANNER_CLICK", (System.currentTimeMillis() - 301000) + "-5").commit();
        assertTrue(tap(activity));
        assertTrue(prefs.getString("LAST_CREATE_BANNER_CLICK", "").endsWith("-0"));
    }
}
