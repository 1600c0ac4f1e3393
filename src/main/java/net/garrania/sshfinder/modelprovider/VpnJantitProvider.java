/*
 * Creates a VPN or SSH account on one site through a shared OkHttp client in two calls. scrapePage
 * fetches the account page and stores its title, the cookie and the page address, which also
 * serves as the post target. createAccount posts a username and password back to that page and
 * reads the result block from the reply. It formats a summary whose fields depend on whether the
 * scraped address mentions Softether, so it needs a prior successful scrape. fetchServers returns
 * null.
 */
package net.garrania.sshfinder.modelprovider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.garrania.sshfinder.domain.server.Server;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class VpnJantitProvider extends BaseModelProvider {

    public VpnJantitProvider() {
        // properties must exist before getProperty is called; the client is shared by both
        // requests.
        properties = new HashMap<>();
        initClient();
    }

    @Override
    public boolean createAccount(String... parameters) {
        // Cleared so a failed call cannot leave an earlier summary behind.
        result = null;
        boolean returnValue = false;
        try {
            // parameters[0] and parameters[1] are the username and password; the fixed "ping"
            // field is sent with every request.
            FormBody formBody = new FormBody.Builder()
                    .add("user", parameters[0])
                    .add("pass", parameters[1])
                    .add("ping", "Create Account")
                    .build();
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "www.vpnjantit.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://www.vpnjantit.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();
            Document document = Jsoup.parse(response.body().string());
            String stringResult;
            // Prefers the paragraph inside the result block. Otherwise it uses the enclosing font
            // element's text with the "Username Password " labels removed. If the font element is
            // also missing, first() returns null, the call throws, and the outer catch returns
            // false.
            Element paragraph = document.select("div#u17409 > center > font > p").first();
            if (paragraph == null) {
                stringResult = document.select("div#u17409 > center > font").first().text();
                stringResult = stringResult.replace("Username " +
                                "Password ", "");
            } else {
                stringResult = paragraph.text();
            }
            System.out.println("VPNJantit Create Result ==> "
                    + "\nStatus Code: " + response.code() + " " + response.message()
                    + "\nHeaders: " + response.headers());
            response.close();
            // An empty text is an error and leaves result null.
            if (stringResult == null || stringResult.isEmpty()) {
                errorMessage = "Response is empty";
                return false;
            }
            // The raw text is kept in result even when the success check below fails.
            result = stringResult;
            returnValue = true;
            // Without "Congratulation" the site's message stays in result but the call reports
            // failure.
            if (!stringResult.contains("Congratulation")) {
                return false;
            }
            // Reformat the site's text into the account summary; keep the raw text if it can't be cut apart
            try {
                // The creation date is today's local date in slash form, unlike the dash form used
                // elsewhere.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                // Each field runs from after its label to the next label; 10 and 17 are the
                // lengths of "Username: " and "Expiration Date: ", and the expiry runs to the end
                // of the text.
                String username = stringResult.substring(stringResult.indexOf("Username: ") + 10, stringResult.indexOf("Password:"));
                String password = stringResult.substring(stringResult.indexOf("Password: ") + 10, stringResult.indexOf("Expiration Date:"));
                String dateCreated =  dateFormat.format(new Date());
                String dateExpired = stringResult.substring(stringResult.indexOf("Expiration Date: ") + 17, stringResult.length());
                // Softether pages add a port and a hub. For "Server Host: h Show IP Port: 5 Hub: x
                // Username: u Password: p Expiration Date: d" the host is "h ", the port "5 ", the
                // hub "x ", the username "u " and the password "p ". The offsets 13, 14 and 5 are
                // the lengths of the labels.
                if (getProperty("serverUrl").contains("Softether")) {
                    String portNumber = stringResult.substring(stringResult.indexOf("Show IP Port: ") + 14, stringResult.indexOf("Hub:"));
                    String hubNumber = stringResult.substring(stringResult.indexOf("Hub: ") + 5, stringResult.indexOf("Username:"));
                    result = "Username: " + username + "\n"
                            + "Password: " + password + "\n"
                            + "Host: " + stringResult.substring(stringResult.indexOf("Server Host: ") + 13, stringResult.indexOf("Show IP Port")) + "\n"
                            + "Port: " + portNumber + "\n"
                            + "Hub: " + hubNumber + "\n"
                            + "Date Created: " + dateCreated + "\n"
                            + "Date Expired: " + dateExpired;
                } else {
                    // Other pages end the host at "Show IP Username" instead of the port label.
                    result = "Username: " + username + "\n"
                            + "Password: " + password + "\n"
                            + "Host: " + stringResult.substring(stringResult.indexOf("Server Host: ") + 13, stringResult.indexOf("Show IP Username")) + "\n"
                            + "Date Created: " + dateCreated + "\n"
                            + "Date Expired: " + dateExpired;
                }
                return true;
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            return returnValue;
        }
    }

    @Override
    public boolean scrapePage(String address) {
        boolean returnValue = false;
        try {
            Request request = new Request.Builder()
                    .url(address)
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Language", "en-US")
                    .addHeader("Host", "www.vpnjantit.com")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            Response response = client.newCall(request).execute();
            String stringResult = response.body().string();
            // A page without Set-Cookie gives an empty cookie; an error page without one (null) fails
            // the scrape.
            String cookie = response.header("Set-Cookie", response.isSuccessful() ? "" : null);
            cookie = cookie.replace("[", "");
            cookie = cookie.replace("]", "");

            Document document = Jsoup.parse(stringResult);
            System.out.println("VPNJantit Scrape Result ==> " + "\n"
                    + response.code() + " " + response.message() + "\n"
                    + response.headers().toString() + "\n"
                    + document.title() + " " + document.location() + "\n"
                    + response.isRedirect());
            response.close();
            // Drops the "Create Account " and "SSH " words from the heading, leaving the rest as
            // the title.
            String pageTitle = document.select("div#u17420").text().replace("Create Account ", "").replace("SSH ", "");
            properties.put("pageTitle", pageTitle);
            // The form posts back to the page it came from.
            properties.put("sendLink", address);
            properties.put("cookie", cookie);
            properties.put("serverUrl", address);
            returnValue = true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    @Override
    public ArrayList<Server> fetchServers(String address) {
        return null;
    }

    /**
     * Replaces the stored client with a copy that has the same timeouts.
     */
    private void initClient() {
        client = createHttpClient().newBuilder().build();
    }
}
