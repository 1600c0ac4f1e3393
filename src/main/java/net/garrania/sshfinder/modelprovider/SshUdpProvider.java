/*
 * Creates an SSH account on one site through a shared OkHttp client in two calls. scrapePage reads
 * the form's post target and the server hostname from the page and stores them in properties with
 * the cookie and the page address. createAccount posts only a username and password to that
 * target. It builds its summary from the plain-text reply, taking the host from the scraped
 * hostname rather than from the reply. fetchServers returns null.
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

public class SshUdpProvider extends BaseModelProvider {

    public SshUdpProvider() {
        // properties must exist before getProperty is used; the client is shared by both requests.
        properties = new HashMap<>();
        initClient();
    }

    @Override
    public boolean createAccount(String... parameters) {
        // Cleared so a failed call cannot show an earlier account.
        result = null;
        boolean returnValue = false;
        try {
            // parameters[0] is the username and parameters[1] the password; a shorter array ends
            // in the outer catch with false.
            FormBody formBody = new FormBody.Builder()
                    .add("username", parameters[0])
                    .add("password", parameters[1])
                    .build();
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "sshudp.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://sshudp.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();
            // Flattened to plain text, so the labels below can be found with indexOf.
            String stringResult = Jsoup.parse(response.body().string()).text();
            System.out.println("SSHUDP Create Result ==> "
                    + "\nStatus Code: " + response.code() + " " + response.message()
                    + "\nHeaders: " + response.headers());
            response.close();
            // An empty reply is an error and leaves result null.
            if (stringResult == null || stringResult.isEmpty()) {
                errorMessage = "Response is empty";
                return false;
            }
            // The raw text is kept even when the "Success" check below fails.
            result = stringResult;
            returnValue = true;
            if (!stringResult.contains("Success")) {
                return false;
            }
            // Reformat the site's text into the account summary; keep the raw text if it can't be cut apart
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // 11 and 18 are the lengths of "Username : " and "Expired Account : ". For
                // "Success Username : u Password : p Expired Account : d" this yields "u ", "p "
                // and "d". The host comes from the scraped page, and the creation date is today's
                // local date.
                result = "Username: " + stringResult.substring(stringResult.indexOf("Username : ") + 11, stringResult.indexOf("Password")) + "\n"
                        + "Password: " + stringResult.substring(stringResult.indexOf("Password : ") + 11, stringResult.indexOf("Expired Account")) + "\n"
                        + "Host: " + properties.get("sshUdpServerHostname") + "\n"
                        + "Date Created: " +  dateFormat.format(new Date()) + "\n"
                        + "Date Expired: " + stringResult.substring(stringResult.indexOf("Expired Account : ") + 18, stringResult.length());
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
                    .addHeader("Host", "sshudp.com")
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
            System.out.println("SSHUDP Scrape Result ==> " + "\n"
                    + response.code() + " " + response.message() + "\n"
                    + response.headers().toString() + "\n"
                    + document.title() + " " + document.location() + "\n"
                    + response.isRedirect());
            response.close();
            String pageTitle = document.title();
            // The form's action attribute is taken as written and becomes createAccount's post
            // target; it is empty when the form is missing, and the later request then ends in the
            // outer catch.
            String sendLink = document.select("form#makeaccount").attr("action");
            // Takes the text of the list item containing "Hostname" and drops its "Hostname: "
            // prefix; no match gives an empty string.
            String sshUdpServerHostname = document.select("li.list-group-item:contains(Hostname)").text().replace("Hostname: ", "");
            properties.put("pageTitle", pageTitle);
            properties.put("sendLink", sendLink);
            properties.put("sshUdpServerHostname", sshUdpServerHostname);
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
