/*
 * Creates an SSH account on one site through a shared OkHttp client in two calls. scrapePage reads
 * a server id from the page and stores it in properties with the cookie, the page address and a
 * post endpoint that depends on the address. createAccount posts the id with a username and
 * password, reduces the reply to plain text and reformats it into a summary in result. Because
 * createAccount reads the scraped keys, the scrape must succeed first. fetchServers returns null.
 */
package net.garrania.sshfinder.modelprovider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.garrania.sshfinder.domain.server.Server;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SpeedSshProvider extends BaseModelProvider {

    public SpeedSshProvider() {
        // properties must exist before getProperty is called; one client serves both requests.
        properties = new HashMap<>();
        initClient();
    }

    @Override
    public boolean createAccount(String... parameters) {
        // Cleared so a failed call never shows an earlier account in result.
        result = null;
        boolean returnValue = false;
        try {
            // serverId comes from scrapePage; parameters[0] is the username and parameters[1] the
            // password, and a shorter array ends in the outer catch with false.
            FormBody formBody = new FormBody.Builder()
                    .add("serverid", getProperty("serverId"))
                    .add("username", parameters[0])
                    .add("password", parameters[1])
                    .build();
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "www.speedssh.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://www.speedssh.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();
            // The reply is flattened to plain text, so the label searches below match regardless
            // of markup.
            String stringResult = Jsoup.parse(response.body().string()).text();
            System.out.println("SpeedSSH Create Result ==> "
                    + "\nStatus Code: " + response.code() + " " + response.message()
                    + "\nHeaders: " + response.headers());
            response.close();
            // An empty reply is an error and leaves result null.
            if (stringResult == null || stringResult.isEmpty()) {
                errorMessage = "Response is empty";
                return false;
            }
            // The raw text is stored before the success check, so it is available even when the
            // call returns false.
            result = stringResult;
            returnValue = true;
            // Without "successfully" the site's message is kept in result but the call reports
            // failure.
            if (!stringResult.contains("successfully")) {
                return false;
            }
            // Reformat the site's text into the account summary; keep the raw text if it can't be cut apart
            try {
                // Each field is the text between its label and the next marker; 11, 10, 13 and 10
                // are the lengths of "Username : ", "Host IP : ", "Created on : " and "expire on
                // ". For "Username : u Password : p Host IP : h Created on : c Account will expire
                // on e. WAJIB" this yields "u ", "p ", "h ", "c " and "e".
                result = "Username: " + stringResult.substring(stringResult.indexOf("Username : ") + 11, stringResult.indexOf("Password")) + "\n"
                        + "Password: " + stringResult.substring(stringResult.indexOf("Password : ") + 11, stringResult.indexOf("Host IP")) + "\n"
                        + "Host: " + stringResult.substring(stringResult.indexOf("Host IP : ") + 10, stringResult.indexOf("Created on")) + "\n"
                        + "Date Created: " + stringResult.substring(stringResult.indexOf("Created on : ") + 13, stringResult.indexOf("Account will")) + "\n"
                        + "Date Expired: " + stringResult.substring(stringResult.indexOf("expire on ") + 10, stringResult.indexOf(". WAJIB"));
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
                    .addHeader("Host", "www.speedssh.com")
                    .addHeader("Referer", "http://www.google.com/")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build();
            Response response = client.newCall(request).execute();
            String stringResult = response.body().string();
            String sendLink;
            // Addresses containing "server-month" post to the monthly endpoint; all others use the
            // default one.
            if (address.contains("server-month")) {
                sendLink = "http://www.speedssh.com/create-account-ssh-month.php";
            } else {
                sendLink = "http://www.speedssh.com/create-account-ssh.php";
            }
            String cookie = "";
            // Without a Set-Cookie header the cookie stays empty; brackets are removed from the
            // value.
            if (response.header("Set-Cookie") != null) {
                cookie = response.header("Set-Cookie");
                cookie = cookie.replace("[", "");
                cookie = cookie.replace("]", "");
            }

            Document document = Jsoup.parse(stringResult);
            System.out.println("SpeedSSH Scrape Result ==> " + "\n"
                    + response.code() + " " + response.message() + "\n"
                    + response.headers().toString() + "\n"
                    + document.title() + " " + document.location() + "\n"
                    + response.isRedirect());
            response.close();
            // Strips the fixed heading prefix, so the title holds only what follows it.
            String pageTitle = document.select("h1").text().replace("Create Premium SSH Account for SSH ", "");
            // Returns an empty string when the input is absent, which is then posted as serverid.
            String serverId = document.select("input#serverid").attr("value");
            properties.put("pageTitle", pageTitle);
            properties.put("sendLink", sendLink);
            properties.put("serverId", serverId);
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
     * Replaces the stored client with a copy built from the same settings.
     */
    private void initClient() {
        client = createHttpClient().newBuilder().build();
    }
}
