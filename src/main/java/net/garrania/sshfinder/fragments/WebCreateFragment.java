/*
 * Shows the server page named by the app store's status message inside a WebView, with a reload
 * button and a button to open the page in an external browser. onCreateView derives currentUrl
 * from that message, then setupWebView configures the view and loads it, and setupButtons wires
 * the toolbar. ViewClient keeps navigation to the same host or its subdomains in the view through
 * isAcceptedUrl and sends other links to another app, while ChromeClient drives the progress bar
 * and blocks new windows. currentUrl is static, so it is shared by every instance and outlives a
 * recreated fragment.
 */
package net.garrania.sshfinder.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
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
import android.widget.Toast;

import java.util.Locale;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.storage.AppStore;

public class WebCreateFragment extends Fragment {

    private View rootView;
    private WebView webView;
    /**
     * The status message with its suffix removed; also the reference host for isAcceptedUrl and
     * the link the browser button opens.
     */
    private static String currentUrl = null;
    private ImageButton refreshButton, browserButton;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is rebuilt when none exists yet, or when a URL has been loaded and no longer
        // equals the current status message; otherwise the cached page is returned untouched.
        if (rootView == null || (currentUrl != null && !currentUrl.equals(AppStore.getStatusMessage()))) {
            rootView = inflater.inflate(R.layout.create_web_fragment, container, false);
            webView = (WebView) rootView.findViewById(R.id.createWebView);
            refreshButton = (ImageButton) rootView.findViewById(R.id.createTopRefreshNav);
            browserButton = (ImageButton) rootView.findViewById(R.id.createOpenBrowserNav);
            progressBar = (ProgressBar) rootView.findViewById(R.id.createWebProgressBar);

            // With no usable message nothing is loaded and the buttons get no listeners; only a
            // toast is shown.
            if (AppStore.getStatusMessage() != null && !AppStore.getStatusMessage().isEmpty()) {
                currentUrl = AppStore.getStatusMessage().replace(" itspremium", "");
                //Setup Webview
                setupWebView();
                //Setup button click listener
                setupButtons();
            } else {
                Toast.makeText(getContext(), "Server link is either null or empty", Toast.LENGTH_SHORT).show();
            }
        }
        return rootView;
    }

    private boolean isAcceptedUrl(String url) {
        String[] acceptedUrls = {Uri.parse(currentUrl).getHost()};
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        boolean accepted = false;
        for (String acceptedUrl : acceptedUrls) {
            // A base URL without a host accepts nothing.
            if (acceptedUrl == null || acceptedUrl.isEmpty()) {
                continue;
            }
            String acceptedHost = acceptedUrl.toLowerCase(Locale.ROOT);
            if (host.equals(acceptedHost) || host.endsWith("." + acceptedHost)) {
                accepted = true;
            }
        }
        return accepted;
    }

    /**
     * Setup a web view using our view
     * Attaches the ChromeClient & ViewClient and loads the server link
     */
    private void setupWebView() {
        // A zero colour is fully transparent, so the layout shows through until the page paints.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Mixed-content mode and third-party cookie control exist only from API 21, so older
        // devices keep the defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.loadUrl(currentUrl);
    }

    /**
     * Setup button click listener
     */
    private void setupButtons() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        refreshButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press reapplies settings and clients and loads currentUrl afresh, unlike
                // a plain reload of whatever page is showing.
                setupWebView();
                return true;
            }
        });

        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    try {
                        // Failures, such as no app handling the link, are printed and ignored.
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Cannot open link in browser activity return null");
                }
            }
        });
    }

    /**
     * WebChromeClient
     * onCreateWindow is trapped
     * onProgressChanged's progress gives data to progressBar.setProgress
     * Other functions are for debugging purpose
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            // New-window requests are swallowed, so pop-ups never open
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden once a load completes; onPageStarted shows it again for the next
            // page.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The three dialog handlers only log the dialog and then defer to the default
            // behaviour.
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
    }

    /**
     * WebViewClient
     * Urls on the server link's host stay in the web view, the rest open in another app
     */
    public class ViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Accepted links stay in this WebView; any other link is offered to an app that
            // handles ACTION_VIEW, and returning true stops the WebView from loading it itself.
            if (isAcceptedUrl(url)) {
                view.loadUrl(url);
                Log.i("Accept URL", "Accepted " + url);
                return false;
            } else {
                if (view.getContext() != null) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Context is null, cannot start a new activity");
                }
                Log.i("Accept URL", "Not accepted " + url);
                return true;
            }
        }
    }
}
