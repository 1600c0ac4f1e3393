package net.garrania.sshfinder.network;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView that loads pages, for BrSSH's scrape: loading fetches the page and then reports it
 * finished, and any script evaluates to the page's html, as the scrape's script
 * ('<html>'+innerHTML+'</html>') does in a browser.
 */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {
    @RealObject
    private WebView view;
    private String html = "";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            html = response.body().string();
        } catch (IOException e) {
            html = "";
        }
        new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished(view, url));
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        callback.onReceiveValue(new Gson().toJson(html));
    }
}
