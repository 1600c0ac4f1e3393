/*
 * Robolectric tests that create accounts on each provider's site through CreateAccountActivity,
 * against the pages StandIn serves. open places a one-link Server and that link in AppStore and
 * then starts the activity. home and provider reach the CREATEHOME fragment and, by reflection,
 * its private provider field. send fills the three fields, taps send and returns the response
 * text. creates chains these calls to check the title, the username prefix, the expiry date and
 * the account AppStore saved. The other tests cover the WebView scrape, pages answered without a
 * cookie, captcha and field checks, a site that is down, the credentials lock and web-only
 * servers.
 */
package net.garrania.sshfinder.network;

import static net.garrania.sshfinder.classic.ClassicTestBase.clickMenuItem;
import static net.garrania.sshfinder.presentation.Screens.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.CreateAccountActivity;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.fragments.CreateHomeFragment;
import net.garrania.sshfinder.model.Akun;
import net.garrania.sshfinder.modelprovider.BaseModelProvider;
import net.garrania.sshfinder.modelprovider.FastSSHProvider;
import net.garrania.sshfinder.modelprovider.FreeVPNProvider;
import net.garrania.sshfinder.modelprovider.JetSshProvider;
import net.garrania.sshfinder.modelprovider.MyTunnelingProvider;
import net.garrania.sshfinder.modelprovider.SshUdpProvider;
import net.garrania.sshfinder.modelprovider.VpnJantitProvider;
import net.garrania.sshfinder.storage.AppStore;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandIn;

/** Account creation in CreateAccountActivity on each provider's site, each through its own modelprovider class. */
public class ProvidersTest extends NetworkTestBase {
    static final String FAST_DE1 = "https://www.fastssh.com/page/create-ssh-extra-account/server/de1";
    static final String JET_NL1 = "http://www.jetssh.com/create-ssh-server/nl1/30-days";
    /**
     * Exact toast text for an empty or blank field, compared by two tests.
     */
    static final String FILL_ALL = "Please fill all fields and don't make it empty";

    /**
     * Puts the server and its link into AppStore before the activity is built, so both are in
     * place when setup runs. The server's name is hostName plus " 1", and its only link maps to
     * "7-Free". webOnly decides whether the activity shows the form or opens WEBCREATE.
     */
    static CreateAccountActivity open(String url, String hostName, boolean webOnly) {
        HashMap<String, String> links = new HashMap<>();
        links.put(url, "7-Free");
        Server server = new Server(hostName + " 1", links);
        server.setHostName(hostName);
        server.setWebOnly(webOnly);
        AppStore.setServer(server);
        AppStore.setStatusMessage(url);
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        idle();
        return activity;
    }

    static View home(CreateAccountActivity activity) {
        return activity.getFragment("CREATEHOME").getView();
    }

    /**
     * Reads CreateHomeFragment's private provider field by reflection. If that field is renamed,
     * getDeclaredField throws NoSuchFieldException in every test that calls this method.
     */
    static BaseModelProvider provider(CreateAccountActivity activity) throws Exception {
        Field field = CreateHomeFragment.class.getDeclaredField("provider");
        field.setAccessible(true);
        return (BaseModelProvider) field.get(activity.getFragment("CREATEHOME"));
    }

    /**
     * Sets the text directly and clicks send. idle then lets the site's answer reach
     * createRespText before it is read.
     */
    static String send(View home, String user, String pass, String captcha) {
        ((EditText) home.findViewById(R.id.usernameField)).setText(user);
        ((EditText) home.findViewById(R.id.passwordField)).setText(pass);
        ((EditText) home.findViewById(R.id.captchaField)).setText(captcha);
        home.findViewById(R.id.sendBtn).performClick();
        idle();
        return text(home, R.id.createRespText);
    }

    /** Opens the site's page, creates an account and checks what is shown and stored. */
    static String creates(String url, String hostName, String title, String prefix, int days, String dateFormat) throws Exception {
        CreateAccountActivity activity = open(url, hostName, false);
        View home = home(activity);
        assertEquals(title, text(home, R.id.createTitleText));
        BaseModelProvider provider = provider(activity);
        // Only the FastSSHProvider page needs a captcha, and its answer is looked up by the
        // provider's cookie property. Every other provider gets an empty captcha.
        String captcha = provider instanceof FastSSHProvider ? StandIn.captchaAnswer(provider.getProperty("cookie")) : "";
        String user = newUser();

        String result = send(home, user, "secret1", captcha);
        // prefix is what the site puts before the name. For example, with "fastssh.com-" the user
        // u1 must come back as fastssh.com-u1. An empty prefix means the name comes back as typed.
        assertTrue(result, result.startsWith("Username: " + prefix + user));
        assertTrue(result, result.contains("\nPassword: secret1"));
        // The expiry is today plus days, in the site's pattern. Locale.ENGLISH fixes the month
        // text that patterns such as dd-MMM-yyyy or dd MMM yyyy produce, whatever the JVM's
        // default locale is.
        String expires = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(dateFormat, Locale.ENGLISH));
        assertTrue(result, result.contains("\nDate Expired: " + expires));
        // the ad stand-in has no fill, so the wait dialog ends at once
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("Congrats you're successfully created an ssh account!!"));
        // The newest saved account is the last in the list, and its content must be the whole
        // response text.
        List<Akun> saved = AppStore.loadAkuns();
        assertEquals(result, saved.get(saved.size() - 1).getContent());
        assertEquals(hostName, saved.get(saved.size() - 1).getProvider());
        return result;
    }

    @Test
    @Config(shadows = PageLoadingWebView.class)
    public void brSshReadsItsPageInAWebView() throws Exception {
        // Under the PageLoadingWebView shadow the page is really fetched and any script returns
        // its html, so pageTitle is already set once open returns.
        CreateAccountActivity activity = open("http://brssh.com/servidor-ssh/sp1", "brssh.com", false);
        assertEquals("Sao Paulo 1", provider(activity).getProperty("pageTitle"));
        String user = newUser();
        String result = send(home(activity), user, "secret1", "");
        // No locale is needed here, because the pattern is all digits and DateTimeFormatter prints
        // digits the same in every locale.
        String expires = LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // This site ends each line with a space before the newline, and the expiry date is its
        // last line.
        assertTrue(result, result.startsWith("Username: " + user + " \nPassword: secret1 \n"));
        assertTrue(result, result.endsWith("\nDate Expired: " + expires));
        // Sending the same user a second time must return only the site's taken-name message.
        assertEquals("Usuario ja existe, escolha outro nome", send(home(activity), user, "secret1", ""));
    }

    @Test
    public void cloudSsh() throws Exception {
        creates("http://www.cloudssh.us/server/ssh/us1", "cloudssh.us", "United States 1", "", 5, "yyyy-MM-dd");
    }

    @Test
    public void fastSshWithTwoCaptchaImages() throws Exception {
        // The same site has two captcha layouts: two images here, and an image plus a number at
        // FAST_DE1. creates handles both by taking the answer from the cookie.
        creates("https://www.fastssh.com/page/create-ssh-account-server/sg1", "fastssh.com", "SG 1", "fastssh.com-", 7, "dd-MMM-yyyy");
    }

    @Test
    public void fastSshWithCaptchaImageAndNumber() throws Exception {
        creates(FAST_DE1, "fastssh.com", "Germany 1", "fastssh.com-", 3, "dd-MMM-yyyy");
    }

    @Test
    public void freeVpnSsh() throws Exception {
        String result = creates("https://www.freevpn.us/ssh/nl1", "freevpn.us", "Netherlands 1", "", 7, "dd-MM-yyyy");
        // creates does not check the host, so the host line is checked here.
        assertTrue(result, result.contains("\nHost: nl1.freevpn.us \n"));
    }

    @Test
    public void freeVpnOpenVpn() throws Exception {
        String result = creates("https://www.freevpn.us/openvpn/us3", "freevpn.us", "Create VPN Server US 3", "", 7, "dd-MM-yyyy");
        // On the OpenVPN page of the same site the host is an IP address rather than a name.
        assertTrue(result, result.contains("\nHost: 198.51.100.52 \n"));
    }

    @Test
    public void goodSsh() throws Exception {
        creates("http://goodssh.com/server/7/sg1", "goodssh.com", "Singapore 1", "", 7, "yyyy-MM-dd");
    }

    @Test
    public void jetSsh() throws Exception {
        creates(JET_NL1, "jetssh.com", "NL 1", "jetssh.com-", 30, "dd-MM-yyyy");
    }

    @Test
    public void myTunnelingShowsTheAccountsLeft() throws Exception {
        CreateAccountActivity activity = open("http://www.mytunneling.com/create-ssh-7days/fr1", "mytunneling.com", false);
        // The count of accounts left shows as soon as the page opens, before any send. Its value
        // varies, so only its shape is matched.
        assertTrue(text(home(activity), R.id.createRespText).matches("Remaining accounts today: \\d+ of 150"));
        // creates opens a second activity on the same page and runs the whole flow.
        creates("http://www.mytunneling.com/create-ssh-7days/fr1", "mytunneling.com", "FR 1", "mytunneling.com-", 7, "dd MMM yyyy");
    }

    @Test
    public void portSsh() throws Exception {
        creates("http://www.portssh.com/server-month/hk1", "portssh.com", "HK 1", "portssh.com-", 30, "dd-MM-yyyy");
    }

    @Test
    public void serverVpn() throws Exception {
        creates("http://servervpn.net/servers/id1", "servervpn.net", "ID 1", "", 7, "yyyy-MM-dd");
    }

    @Test
    public void speedSsh() throws Exception {
        creates("http://www.speedssh.com/server/sg1", "speedssh.com", "Singapore 1", "speedssh.com-", 7, "dd-MM-yyyy");
    }

    @Test
    public void sshGoogleRegular() throws Exception {
        creates("http://free-ssh.xyz/server/de1/", "free-ssh.xyz", "DE 1", "", 5, "yyyy-MM-dd");
    }

    @Test
    public void sshGooglePremium() throws Exception {
        // The link carries a space and " itspremium" after its path. With it the expected expiry
        // is 30 days, against 5 for the plain link in the test above.
        creates("http://free-ssh.xyz/premium/de1/ itspremium", "free-ssh.xyz", "DE 1", "", 30, "yyyy-MM-dd");
    }

    @Test
    public void sshUdp() throws Exception {
        String result = creates("http://sshudp.com/server/vn1", "sshudp.com", "SSH UDP Vietnam 1", "sshudp-", 5, "yyyy-MM-dd");
        assertTrue(result, result.contains("\nHost: vn1.sshudp.com\n"));
    }

    @Test
    public void vpnJantitSsh() throws Exception {
        creates("http://www.vpnjantit.com/create-free-account.html?server=sg1&type=SSH", "vpnjantit.com", "Singapore 1", "vpnjantit.com-", 7, "yyyy-MM-dd");
    }

    @Test
    public void vpnJantitSoftetherAddsPortAndHub() throws Exception {
        String result = creates("http://www.vpnjantit.com/create-free-account.html?server=de1&type=Softether", "vpnjantit.com",
                "Softether Germany 1", "vpnjantit.com-", 7, "yyyy-MM-dd");
        // Softether results must also carry the port and hub lines, in this order.
        assertTrue(result, result.contains("\nPort: 5555 \nHub: VPNJANTIT \n"));
    }

    @Test
    public void pagesAnsweredWithoutASessionCookieAreStillRead() throws Exception {
        // The six providers are built directly, with no activity, and each is paired by index with
        // its page in pages.
        BaseModelProvider[] providers = {new JetSshProvider(), new MyTunnelingProvider(), new SshUdpProvider(),
                new FastSSHProvider(), new FreeVPNProvider(), new VpnJantitProvider()};
        String[] pages = {JET_NL1, "http://www.mytunneling.com/create-ssh-7days/fr1", "http://sshudp.com/server/vn1",
                FAST_DE1, "https://www.freevpn.us/ssh/nl1", "http://www.vpnjantit.com/create-free-account.html?server=sg1&type=SSH"};
        // client is BaseModelProvider's private OkHttpClient. Each provider's client is swapped
        // for a copy whose network interceptor strips Set-Cookie from every response, so each page
        // arrives without a cookie.
        Field client = BaseModelProvider.class.getDeclaredField("client");
        client.setAccessible(true);
        for (int i = 0; i < providers.length; i++) {
            client.set(providers[i], ((OkHttpClient) client.get(providers[i])).newBuilder().addNetworkInterceptor(
                    chain -> chain.proceed(chain.request()).newBuilder().removeHeader("Set-Cookie").build()).build());
            // scrapePage must still return true, and the cookie property must be exactly the empty
            // string; a null would fail assertEquals.
            assertTrue(pages[i], providers[i].scrapePage(pages[i]));
            assertEquals("", providers[i].getProperty("cookie"));
        }
    }

    @Test
    public void fastSshChecksTheFieldsTheCaptchaAndTakenNames() throws Exception {
        CreateAccountActivity activity = open(FAST_DE1, "fastssh.com", false);
        View home = home(activity);
        // On this page the first operand is an image, and the second is text such as "+ 3" or "-
        // 7".
        assertNotNull(((ImageView) home.findViewById(R.id.firstNumImg)).getDrawable());
        assertTrue(text(home, R.id.secondNumText).matches("[+-] \\d"));
        // An empty captcha is refused, and the FILL_ALL toast is shown.
        send(home, newUser(), "pw", "");
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());

        String answer = StandIn.captchaAnswer(provider(activity).getProperty("cookie"));
        // Appending "1" turns the right answer into a wrong one; for example 12 becomes 121.
        assertEquals("Wrong captcha, please try again", send(home, newUser(), "pw", answer + "1"));
        // With the correct captcha the check reaches the username, and the site already holds
        // "admin".
        assertEquals("Username already exist, please use another username", send(home, "admin", "pw", answer));
        // Error answers go to the response text, not to the error page. None of the three attempts
        // saves an account.
        assertEquals(View.GONE, home.findViewById(R.id.errorPageView).getVisibility());
        assertTrue(AppStore.loadAkuns().isEmpty());
    }

    @Test
    public void siteDownShowsTheErrorPageAndTheMenuRefreshesOrOpensTheWeb() throws Exception {
        // The site is down only while the activity opens. The finally brings it back, so the menu
        // refresh below can load the page.
        StandIn.down("jetssh.com", true);
        CreateAccountActivity activity;
        try {
            activity = open(JET_NL1, "jetssh.com", false);
        } finally {
            StandIn.down("jetssh.com", false);
        }
        View home = home(activity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorPageView).getVisibility());
        assertEquals("Failed connecting to server there's some problem", ShadowToast.getTextOfLatestToast());

        // With the site back up, the refresh from the createMoreBtn menu reloads the page, hides
        // the error page and fills in the title again.
        clickMenuItem(home.findViewById(R.id.createMoreBtn), R.id.createRefreshNav);
        assertEquals(View.GONE, home.findViewById(R.id.errorPageView).getVisibility());
        assertEquals("NL 1", text(home, R.id.createTitleText));

        // "Open in web" switches to WEBCREATE and loads the same link there.
        clickMenuItem(home.findViewById(R.id.createMoreBtn), R.id.createInWebNav);
        assertTrue(activity.getFragment("WEBCREATE").isVisible());
        WebView web = activity.getFragment("WEBCREATE").getView().findViewById(R.id.createWebView);
        assertEquals(JET_NL1, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void lockKeepsUsernameAndPasswordUntilOneIsEdited() {
        View home = home(open("http://www.portssh.com/server/sg1", "portssh.com", false));
        ((EditText) home.findViewById(R.id.usernameField)).setText("keeper");
        ((EditText) home.findViewById(R.id.passwordField)).setText("pw1");
        // Tapping the lock stores lockUserPass as true.
        home.findViewById(R.id.lockUserPassBtn).performClick();
        assertTrue(AppStore.getPreferences().getBoolean("lockUserPass", false));

        // A new activity for a different site starts with the locked username and password already
        // filled in.
        View next = home(open("http://www.speedssh.com/server/sg1", "speedssh.com", false));
        assertEquals("keeper", text(next, R.id.usernameField));
        assertEquals("pw1", text(next, R.id.passwordField));
        // A blank password counts as an edit. The form is refused with FILL_ALL, and reading false
        // with a default of true shows that the key is now stored as false, not removed.
        send(next, "keeper", " ", "");
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());
        assertFalse(AppStore.getPreferences().getBoolean("lockUserPass", true));
    }

    @Test
    public void webOnlyServerOpensItsPageKeepingLinksOnItsHost() {
        // With webOnly set, the form is skipped and WEBCREATE opens at once.
        CreateAccountActivity activity = open("http://free-ssh.xyz/premium/de1/ itspremium", "free-ssh.xyz", true);
        assertTrue(activity.getFragment("WEBCREATE").isVisible());
        View page = activity.getFragment("WEBCREATE").getView();
        WebView web = page.findViewById(R.id.createWebView);
        ShadowWebView shadow = shadowOf(web);
        // The loaded URL is the link with everything from the space onward dropped.
        assertEquals("http://free-ssh.xyz/premium/de1/", shadow.getLastLoadedUrl());

        String form = "http://free-ssh.xyz/server/new/form.php?s=sg-de1-30";
        // A link on the same host returns false, so the WebView loads it itself. A link to another
        // host returns true and is handed off as an ACTION_VIEW intent.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, form));
        assertEquals(form, shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.google.com/search"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://www.google.com/search", out.getDataString());

        // The browser button opens the same trimmed link outside the app.
        page.findViewById(R.id.createOpenBrowserNav).performClick();
        assertEquals("http://free-ssh.xyz/premium/de1/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
