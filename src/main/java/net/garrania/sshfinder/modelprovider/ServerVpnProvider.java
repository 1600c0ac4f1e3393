/*
 * Creates an account on one site through a shared OkHttp client in two calls. scrapePage fetches
 * the server page and stores a form token, the ip and batas values, the Set-Cookie header and the
 * page address in properties. createAccount posts those values with the given username and
 * password. It then turns the HTML reply into a multi-line summary in result, so it only works
 * after a successful scrape. fetchServers returns null here.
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

public class ServerVpnProvider extends BaseModelProvider {

    /**
     * properties must exist before any getProperty call; the client built here is reused by both
     * requests.
     */
    public ServerVpnProvider() {
        properties = new HashMap<>();
        initClient();
    }

    @Override
    public boolean createAccount(String... parameters) {
        // Cleared first so a failed call never leaves an earlier account's summary in result.
        result = null;
        boolean returnValue = false;
        try {
            // parameters[0] is the username and parameters[1] the password; with fewer than two,
            // the array access throws and the outer catch returns false.
            FormBody formBody = new FormBody.Builder()
                    .add("_token", getProperty("token"))
                    .add("ip", getProperty("ip"))
                    .add("username", parameters[0])
                    .add("batas", getProperty("batas"))
                    .add("password", parameters[1])
                    .build();
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "servervpn.net")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://servervpn.net")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();
            // The body is read fully before close(); code(), message() and headers() are still
            // used afterwards because they do not depend on the body.
            String jsoupHtmlResponse = response.body().string();
            response.close();
            Document document = Jsoup.parse(jsoupHtmlResponse);
            String stringResult;
            if (response.code() == 200) {
                // Only a success panel is treated as a created account; any other page's full text
                // becomes the result and later fails the "Expire Date : " check.
                if (document.select("div.panel-success").first() != null) {
                    // The account details may be embedded in a script's popup text
                    Element script = document.select("script").last();
                    if (script != null && !script.html().trim().isEmpty()
                            && script.html().contains("successfully created")) {
                        stringResult = script.html();
                        // Cuts from just after `text: "` (7 characters) through the end of
                        // `</center>` (the +9 keeps that 9-character tag), then reparses to drop
                        // the markup. For a script containing `text: "<center>A</center>",` the
                        // cut is `<center>A</center>` and text() gives "A". A missing marker makes
                        // indexOf return -1, substring throws, and the outer catch returns false.
                        stringResult = Jsoup.parse(stringResult.substring(stringResult.indexOf("text: \"") + 7, stringResult.indexOf("</center>\",") + 9)).text();
                    } else {
                        stringResult = document.select("div.panel-success > div.panel-body > p").text();
                    }
                } else {
                    stringResult = document.text();
                }
            } else {
                stringResult = document.text();
            }
            System.out.println("ServerVPN Create Result ==> "
                    + "\nStatus Code: " + response.code() + " " + response.message()
                    + "\nHeaders: " + response.headers()
                    + "\nRedirect: " + response.isRedirect());
            // An empty reply is an error; result stays null.
            if (stringResult == null || stringResult.isEmpty()) {
                errorMessage = "Response is empty";
                return false;
            }
            // From here the raw reply is kept in result and returnValue is true.
            result = stringResult;
            returnValue = true;
            // Without the expiry label the site's text stays in result for display, but the call
            // reports failure.
            if (!stringResult.contains("Expire Date : ")) {
                return false;
            }
            // Reformat the site's text into the account summary; keep the raw text if it can't be cut apart
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Each field is the text between its label and the next label; 11, 5 and 14 are
                // the lengths of "Username : ", "IP : " and "Expire Date : ". For "IP : h Username
                // : u Password : p Expire Date : d" this gives Host "h ", Username "u ", Password
                // "p " and expiry "d", trailing spaces included. The creation date is today's
                // local date, since the reply carries none.
                result = "Username: " + stringResult.substring(stringResult.indexOf("Username : ") + 11, stringResult.indexOf("Password")) + "\n"
                        + "Password: " + stringResult.substring(stringResult.indexOf("Password : ") + 11, stringResult.indexOf("Expire Date")) + "\n"
                        + "Host: " + stringResult.substring(stringResult.indexOf("IP : ") + 5, stringResult.indexOf("Username :")) + "\n"
                        + "Date Created: " +  dateFormat.format(new Date()) + "\n"
                        + "Date Expired: " + stringResult.substring(stringResult.indexOf("Expire Date : ") + 14, stringResult.length());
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
                    .addHeader("Host", "servervpn.net")
                    .addHeader("Referer", "http://www.google.com/")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            Response response = client.newCall(request).execute();
            String stringResult = response.body().string();
            // Stays empty when the page sets no cookie, so createAccount then sends an empty
            // Cookie header; header() yields a single value, and any brackets are stripped from
            // it.
            String cookie = "";
            if (response.header("Set-Cookie") != null) {
                cookie = response.header("Set-Cookie");
                cookie = cookie.replace("[", "");
                cookie = cookie.replace("]", "");
            }

            Document document = Jsoup.parse(stringResult);
            System.out.println("ServerVPN Scrape Result ==> " + "\n"
                    + response.code() + " " + response.message() + "\n"
                    + response.headers().toString() + "\n"
                    + document.title() + " " + document.location() + "\n"
                    + response.isRedirect());
            response.close();
            String pageTitle = document.select("div.panel-heading > h2").text();
            // Elements.attr returns an empty string when nothing matches, so a page without these
            // inputs still counts as a successful scrape, with empty values.
            String token = document.select("input[name='_token']").attr("value");
            String batas = document.select("input#batas").attr("value");
            String ip = document.select("input#ip").attr("value");
            properties.put("pageTitle", pageTitle);
            // The form always posts to this fixed endpoint, whatever page was scraped; the scraped
            // address is kept as serverUrl for the Referer header.
            properties.put("sendLink", "http://servervpn.net/servers");
            properties.put("token", token);
            properties.put("batas", batas);
            properties.put("ip", ip);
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
     * newBuilder().build() makes a new client with the same timeouts, which replaces the one
     * createHttpClient just stored.
     */
    private void initClient() {
        client = createHttpClient().newBuilder().build();
    }
}
