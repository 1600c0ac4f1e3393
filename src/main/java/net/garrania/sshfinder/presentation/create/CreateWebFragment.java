/*
 * Shows a server's account-creation page in an embedded WebView, keeps navigation on the server's
 * host and hands other links to external apps. onCreateView reads the server object, type and URL
 * from the arguments once, sets the title, and calls initWebView. initWebView configures the
 * WebView, installs PageClient and ChromeClient and loads serverUrl. PageClient routes each
 * navigation through isOnServerHost. The two clients share the progress bar: PageClient shows it
 * when a page starts, and ChromeClient hides it at full progress.
 */
package net.garrania.sshfinder.presentation.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import app.base.common.ui.dialog.ServerInfoDialog;

import butterknife.ButterKnife;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.server.Server;

/**
 * A simple {@link Fragment} subclass.
 */
public class CreateWebFragment extends Fragment {

    public View rootView;
    public TextView titleTxt;

    public Server server;

    public WebView createWebView;

    public ImageButton createWebRefreshNav;
    public ImageButton createOpenBrowserNav;
    public ImageButton createWebInfoNav;
    public ProgressBar createWebProgressBar;

    public String serverType;
    /**
     * This fragment's URL; isOnServerHost, the open-in-browser action and the info dialog use it.
     */
    public String serverUrl;

    public ServerInfoDialog serverInfoDialog;

    public CreateWebFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached in rootView, so a recreated view reuses the same WebView and
        // its loaded page instead of binding and loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_create_web, container, false);

            // ButterKnife.bind locates CreateWebFragment_ViewBinding, which fills the view fields
            // before initWebView uses them.
            ButterKnife.bind(this, rootView);

            Bundle fragmentExtras = getArguments();
            // Arguments must be present with non-null SERVER_URL and SERVER_TYPE, since replace
            // and equals are called on them directly.
            server = (Server)fragmentExtras.getSerializable("SERVER_OBJ");
            serverType = fragmentExtras.getString("SERVER_TYPE");
            serverUrl = fragmentExtras.getString("SERVER_URL");

            // Removes every occurrence of " itspremium" from the URL before it is loaded, opened
            // externally or used for host matching.
            serverUrl = serverUrl.replace(" itspremium", "");

            // Only "SSH" and "VPN" set a title; any other type leaves the layout's default text.
            if (serverType.equals("SSH")) {
                titleTxt.setText(R.string.create_ssh);
            } else if (serverType.equals("VPN")) {
                titleTxt.setText(R.string.create_vpn);
            }

            initWebView();
        }

        return rootView;
    }

    public final void initWebView() {
        createWebView.setBackgroundColor(Color.TRANSPARENT);
        createWebView.getSettings().setJavaScriptEnabled(true);
        createWebView.getSettings().setDomStorageEnabled(true);

        createWebView.getSettings().setSupportZoom(true);
        createWebView.getSettings().setBuiltInZoomControls(true);
        createWebView.getSettings().setDisplayZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, insecure subresources are blocked on secure pages, and
            // third-party cookies are accepted for this WebView.
            createWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(createWebView, true);
        }

        // Fresh clients are installed on each call, including the long-press refresh, and before
        // loadUrl so the first navigation is already routed.
        PageClient pageClient = new PageClient();
        createWebView.setWebViewClient(pageClient);

        ChromeClient chromeClient = new ChromeClient();
        createWebView.setWebChromeClient(chromeClient);

        createWebView.loadUrl(serverUrl);
    }

    void createWebRefreshNav() {
        // Reloads the current page, which may differ from serverUrl after in-host navigation.
        createWebView.reload();
    }

    void createOpenBrowserNav() {
        if (getActivity() != null) {
            // Failures, such as no app handling the URL, are printed and ignored.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(serverUrl));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    boolean createWebRefreshNavLongClick() {
        // Unlike a tap, which reloads the current page, a long press reconfigures the WebView and
        // returns to serverUrl; returning true consumes the long press.
        initWebView();
        return true;
    }

    void createWebInfoNav() {
        // The dialog is created once with the server and URL current at the first tap, then
        // reused.
        if (serverInfoDialog == null) {
            serverInfoDialog = new ServerInfoDialog(getContext(), server, serverUrl);
        }

        serverInfoDialog.show();
    }

    public final boolean isOnServerHost(String url) {
        // Only the host of serverUrl is matched; a null or empty host is skipped, which leaves the
        // result false.
        String[] hosts = new String[] { Uri.parse(serverUrl).getHost() };

        boolean isOnHost = false;

        String urlHost = url == null ? null : Uri.parse(url).getHost();
        if (urlHost == null) {
            return false;
        }
        urlHost = urlHost.toLowerCase(Locale.ROOT);

        for (String host : hosts) {
            if (host == null || host.isEmpty()) {
                continue;
            }
            String serverHost = host.toLowerCase(Locale.ROOT);
            if (urlHost.equals(serverHost) || urlHost.endsWith("." + serverHost)) {
                isOnHost = true;
            }
        }

        return isOnHost;
    }

    public class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches return true, so the WebView never navigates on its own: in-host URLs
            // are loaded here, and others go to an external app, with errors printed and ignored.
            if (isOnServerHost(url)) {
                view.loadUrl(url);
                return true;
            } else {
                if (view.getContext() != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at each page start and hidden by ChromeClient once progress reaches 100.
            createWebProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Each JavaScript dialog is logged and then left to the default WebChromeClient
            // behavior.
            Log.i("Js Alert", "Message " + message + "\nUrl " + url + "\nJsResult " + result.toString());
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.i("Js Confirm", "Message " + message + "\nUrl " + url + "\nJsResult " + result.toString());
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.i("Js Prompt", "Message " + message + "\nUrl " + url + "\nJsResult " + result.toString());
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is still set after hiding, so the bar holds 100 when it is next shown until
            // new progress arrives.
            if (newProgress == 100) {
                createWebProgressBar.setVisibility(View.GONE);
            }
            createWebProgressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returns true without sending resultMsg, so no new window is created for the page's
            // request.
            return true;
        }
    }
}
