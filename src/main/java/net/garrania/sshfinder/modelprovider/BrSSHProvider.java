/*
 * Creates an account on a web SSH signup page in two steps that share the properties map.
 * scrapePage loads the server page in an Android WebView on the handler's thread and reads back
 * the rendered HTML through JavaScript. HtmlViewerBridge then stores the page title, the post
 * link, the server name and an empty cookie. createAccount posts the username and password to that
 * link and rewrites the reply into a credentials block in result. scrapePage returns before the
 * page has loaded, so createAccount only has these properties once showHTML has run. fetchServers
 * is not supported here and returns null.
 */
package net.garrania.sshfinder.modelprovider;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.storage.AppStore;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class BrSSHProvider extends BaseModelProvider {

    /**
     * Built in the constructor with no Looper argument, so it posts to the thread that created
     * this provider. That thread must have a Looper, and the WebView in scrapePage is created
     * there.
     */
    private Handler handler;

    public BrSSHProvider(){
        properties = new HashMap<>();
        handler = new Handler();
        initClient();
    }

    @Override
    public boolean createAccount(String... args) {
        // Cleared first, so every failure path leaves result null rather than holding an earlier
        // account's text.
        result = null;
        boolean successed = false;
        try {
            FormBody requestParams = new FormBody.Builder()
                    .add("user_id", args[0])
                    .add("password", args[1])
                    .add("create", "Criar")
                    .build();
            // Until showHTML has stored sendLink and brSSHSrv, the URL is "null?srv=null". OkHttp
            // rejects it, and the outer catch records the message in errorMessage. The cookie
            // falls back to an empty string because OkHttp refuses a null header value.
            Request request = new Request.Builder()
                    .url(properties.get("sendLink") + "?srv=" + properties.get("brSSHSrv"))
                    .addHeader("Cookie", getProperty("cookie") != null ? getProperty("cookie") : "")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Host", "brssh.com")
                    .addHeader("Origin", "http://brssh.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(requestParams)
                    .build();
            Response response = client.newCall(request).execute();
            Document doc = Jsoup.parse(response.body().string());
            String tmpResponse = doc.text();
            // the response carries the account credentials, so it is not logged
            System.out.println("BrSSH Create Result ==> \nStatus Code: "
                    + response.code() + " " + response.message() + "\nHeaders: "
                    + response.headers());
            response.close();
            if (tmpResponse == null || tmpResponse.isEmpty()) {
                successed = false;
                errorMessage = "Response is empty";
                return successed;
            }
            result = tmpResponse;
            // When "Success" is absent, result keeps the plain reply text and false is returned.
            if (!tmpResponse.contains("Success")) {
                successed = false;
                return successed;
            }
            successed = true;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                // Each offset is a marker length: 11 for "Username : " and "Password : ", 18 for
                // "Expired Account : ". The text "Username : bob Password : pw Expired Account :
                // X" gives username "bob " and password "pw ", each keeping the space before the
                // next marker, and expiry "X". The host comes from the sshUdpServerHostname
                // property, not from the reply.
                result = "Username: " + tmpResponse.substring(tmpResponse.indexOf("Username : ") + 11,
                        tmpResponse.indexOf("Password")) + "\nPassword: "
                        + tmpResponse.substring(tmpResponse.indexOf("Password : ") + 11, tmpResponse.indexOf("Expired Account"))
                        + "\nHost: " + properties.get("sshUdpServerHostname")
                        + "\nDate Created: " + format.format(new Date())
                        + "\nDate Expired: " + tmpResponse.substring(tmpResponse.indexOf("Expired Account : ") + 18, tmpResponse.length());
            } catch (StringIndexOutOfBoundsException e) {
                // A missing marker makes substring throw; result keeps the raw reply and the
                // method still returns true.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return successed;
    }

    @Override
    public boolean scrapePage(final String url) {
        boolean successed = false;
        try {
            properties.put("serverUrl", url);
            // The load is posted because the WebView has to live on the Looper thread. True only
            // means the task was posted, not that the page was scraped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebView view = new WebView(AppStore.getContext());
                    view.getSettings().setJavaScriptEnabled(true);
                    final HtmlViewerBridge bridge = new HtmlViewerBridge(AppStore.getContext());
                    view.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView webview, String urlpg) {
                            view.evaluateJavascript(
                                    "'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'",
                                    new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            // evaluateJavascript hands back a JSON-encoded string,
                                            // so it is unquoted and unescaped before parsing.
                                            bridge.showHTML(readJsString(value));
                                        }
                                    });
                        }
                    });
                    view.loadUrl(url);

                }
            });

            successed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successed;
    }

    /**
     * Writes the values createAccount needs into the outer provider's properties. It is called
     * directly from the evaluateJavascript callback, not registered as a JavaScript interface on
     * the WebView.
     */
    class HtmlViewerBridge {
        private Context context;

        HtmlViewerBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            Document doc = Jsoup.parse(html);
            System.out.println("BrSSH Scrape Result\nDoc title " + doc.title() + "\nDoc html " + doc.html());

            // The text of h1 elements containing SSH, minus the "Servidor SSH " prefix, is used
            // both as the title and as the srv query value.
            String pageTitle = doc.select("h1:contains(SSH)").text().replace("Servidor SSH ", "").trim();
            properties.put("pageTitle", pageTitle);
            properties.put("sendLink", "http://brssh.com/criando-ssh.php");
            properties.put("brSSHSrv", pageTitle);
            properties.put("cookie", "");
        }
    }

    @Override
    public ArrayList<Server> fetchServers(String url) {
        return null;
    }

    /**
     * Wrapping the value in brackets lets JSONArray decode one JSON literal, so
     * "\"<html>a\\nb</html>\"" becomes <html>a, a real newline, b</html>. Text that is not valid
     * JSON is returned unchanged.
     */
    private static String readJsString(String value) {
        try {
            return new JSONArray("[" + value + "]").getString(0);
        } catch (JSONException e) {
            return value;
        }
    }

    private void initClient(){
        client = createHttpClient().newBuilder().build();
    }
}
