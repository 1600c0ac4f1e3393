/*
 * Creates an account on a web signup form using two HTTP calls linked by the shared properties
 * map. scrapePage fetches the server page and stores its cookie, title, server id and URL; the URL
 * doubles as the post target. createAccount posts the username and password back to that URL. The
 * reply comes in one of two text layouts, marked "Expired:" or "Exp:", and both are rewritten into
 * the same credentials block in result. fetchServers is not supported here and returns null.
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

public class FreeVPNProvider extends BaseModelProvider {

    public FreeVPNProvider(){
        properties = new HashMap<>();
        initClient();
    }

    @Override
    public boolean createAccount(String... args) {
        // Cleared first, so failures that happen before a reply is read leave result null.
        result = null;
        boolean successed = false;
        try {
            FormBody requestParams = new FormBody.Builder()
                    .add("user", args[0])
                    .add("pass", args[1])
                    .add("create", "")
                    .build();
            // sendLink holds the scraped page URL, so the form posts back to the page it came
            // from.
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "www.freevpn.us")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "https://www.freevpn.us")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(requestParams)
                    .build();
            Response response = client.newCall(request).execute();
            Document doc = Jsoup.parse(response.body().string());
            String tmpResponse;
            // When the markup contains a list, only the items of the div.alert list are kept;
            // otherwise the whole page text is used.
            if (doc.html().contains("<ul"))
                tmpResponse = doc.select("div.alert > ul").select("li").text();
            else
                tmpResponse = doc.text();
            // the response carries the account credentials, so it is not logged
            System.out.println("FreeVPN Create Result ==> \nStatus Code: "
                    + response.code() + " " + response.message() + "\nHeaders: "
                    + response.headers());
            response.close();
            if (tmpResponse == null || tmpResponse.isEmpty()) {
                successed = false;
                errorMessage = "Response is empty";
                return successed;
            }
            result = tmpResponse;
            // With neither marker, result keeps the raw text and false is returned. "Exp:" never
            // occurs inside "Expired:", so the layouts can be told apart. If both appear, the
            // "Exp:" block below overwrites the first.
            if (!tmpResponse.contains("Expired:") && !tmpResponse.contains("Exp:")) {
                successed = false;
                return successed;
            }
            successed = true;
            try {
                String pass = "";
                String host = "";
                String dateExpired = "";
                // The creation date is the local date, day first, while the expiry is copied from
                // the reply as is.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                // Offsets are marker lengths: 10 for "Username: " and "Password: ", 6 for "Host:
                // ", 14 for "Date Expired: ", 12 for "Ip Address: ", 5 for "Exp: ". The text
                // "Username: u Password: p Ip Address: h (Host x) Exp: d" gives username "u ",
                // password "p ", host "h " and expiry "d".
                String username = tmpResponse.substring(tmpResponse.indexOf("Username: ") + 10,
                        tmpResponse.indexOf("Password"));
                if (tmpResponse.contains("Expired:")) {
                    pass = tmpResponse.substring(tmpResponse.indexOf("Password: ") + 10, tmpResponse.indexOf("Host: "));
                    host = tmpResponse.substring(tmpResponse.indexOf("Host: ") + 6, tmpResponse.indexOf("Date Created"));
                    dateExpired = tmpResponse.substring(tmpResponse.indexOf("Date Expired: ") + 14, tmpResponse.indexOf("Review"));
                }
                if (tmpResponse.contains("Exp:")) {
                    pass = tmpResponse.substring(tmpResponse.indexOf("Password: ") + 10, tmpResponse.indexOf("Ip Address"));
                    host = tmpResponse.substring(tmpResponse.indexOf("Ip Address: ") + 12, tmpResponse.indexOf("(Host"));
                    dateExpired = tmpResponse.substring(tmpResponse.indexOf("Exp: ") + 5, tmpResponse.length());
                }

                result = "Username: " + username + "\nPassword: " + pass
                        + "\nHost: " + host + "\nDate Created: " + format.format(new Date())
                        + "\nDate Expired: " + dateExpired;
            } catch (StringIndexOutOfBoundsException e) {
                // A missing marker makes substring throw; result keeps the raw text and true is
                // still returned.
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
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Language", "en-US")
                    .addHeader("Host", "www.freevpn.us")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build();

            Response response = client.newCall(request).execute();
            String html = response.body().string();
            // A page without Set-Cookie gives an empty cookie; an error page without one (null) fails
            // the scrape.
            String cookies = response.header("Set-Cookie", response.isSuccessful() ? "" : null).replace("[", "").replace("]", "");

            Document htmlDoc = Jsoup.parse(html);
            System.out.println("FreeVPN Scrape Result ==> \n" + response.code() + " "
                    + response.message() + "\n" + response.headers() + "\n"
                    + htmlDoc.title() + " " + htmlDoc.location() + "\n" + response.isRedirect());
            response.close();

            // The modal heading minus "Create SSH Server " becomes the title; it is empty if the
            // heading is absent.
            String pageTitle = htmlDoc.select("h4#myModalLabel").text()
                    .replace("Create SSH Server ", "");

            String serverid = htmlDoc.select("input#serverid").attr("value");

            properties.put("pageTitle", pageTitle);
            properties.put("sendLink", url);
            properties.put("serverid", serverid);
            properties.put("cookie", cookies);
            properties.put("serverUrl", url);

            successed = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successed;
    }

    @Override
    public ArrayList<Server> fetchServers(String url) {
        return null;
    }

    private void initClient(){
        client = createHttpClient().newBuilder().build();
    }
}
