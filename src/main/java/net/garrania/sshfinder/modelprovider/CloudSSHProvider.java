/*
 * Creates an account on a web SSH signup form with two HTTP calls that share the properties map.
 * scrapePage fetches the server page and keeps its Set-Cookie value, the hidden _token and ip
 * inputs and the panel heading, and sets a fixed post link. createAccount posts those values with
 * the chosen username and password. It reduces the reply to text by trying, in order, the HTML
 * inside the last script tag, the panel body paragraphs and then the whole page, and rewrites it
 * into a credentials block in result. fetchServers is not supported here and returns null.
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

public class CloudSSHProvider extends BaseModelProvider {

    public CloudSSHProvider(){
        properties = new HashMap<>();
        initClient();
    }

    @Override
    public boolean createAccount(String... args) {
        // Cleared first, so a failed attempt leaves result null unless a reply text was read.
        result = null;
        boolean successed = false;
        try {
            FormBody requestParams = new FormBody.Builder()
                    .add("_token", getProperty("token"))
                    .add("ip", getProperty("ip"))
                    .add("username", args[0])
                    .add("password", args[1])
                    .build();
            // The Cookie header reads the scraped property directly, so scrapePage must have
            // succeeded first. A null value makes addHeader throw, and the outer catch records the
            // message. scrapePage always stores a string here, empty when the page sent no cookie.
            Request request = new Request.Builder()
                    .url(properties.get("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "cloudssh.us")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "http://cloudssh.us")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(requestParams)
                    .build();
            Response response = client.newCall(request).execute();
            String tmpResponse = response.body().string();
            // Only the body is read before closing; the code, message and headers used later stay
            // readable on the closed response.
            response.close();
            Document htmlDoc = Jsoup.parse(tmpResponse);
            
            // Only a 200 reply containing a div.panel-primary is searched for the alert script.
            // Any other reply falls back to the text of the whole page.
            if (response.code() == 200) {
                if (htmlDoc.select("div.panel-primary").first() != null) {
                    Element sweetAlertScriptTag = htmlDoc.select("script").last();
                    if (sweetAlertScriptTag != null) {
                        // The last script is used only when it mentions Expire Date; otherwise the
                        // panel body paragraphs are taken.
                        if (!sweetAlertScriptTag.html().trim().isEmpty()
                                && sweetAlertScriptTag.html().contains("Expire Date")) {
                            // the account details are embedded as html in the last script tag
                            String tmpStr = sweetAlertScriptTag.html();
                            // Cuts the JavaScript string after `text: "` (7 characters). It ends
                            // just past `</center>`, because the +9 keeps that tag's 9 characters.
                            // Jsoup then flattens the HTML to text.
                            String htmlResponse = tmpStr.substring(tmpStr.indexOf("text: \"") + 7,
                                    tmpStr.indexOf("</center>\",") + 9);
                            htmlResponse = Jsoup.parse(htmlResponse).text();
                            tmpResponse = htmlResponse;
                        } else {
                            // revert to default
                            tmpResponse = htmlDoc.select("div.panel-primary > div.panel-body > p")
                                    .text();
                        }
                    } else {
                        // revert to default
                        tmpResponse = htmlDoc.select("div.panel-primary > div.panel-body > p")
                                .text();
                    }
                } else {
                    // revert to default
                    tmpResponse = htmlDoc.text();
                }
            } else {
                // revert to default
                tmpResponse = htmlDoc.text();
            }
            // the response carries the account credentials, so it is not logged
            System.out.println("CloudSSH Create Result ==> \nStatus Code: "
                    + response.code() + " " + response.message() + "\nHeaders: "
                    + response.headers() + "\nRedirect: "+response.isRedirect());

            if (tmpResponse == null || tmpResponse.trim().isEmpty()) {
                successed = false;
                errorMessage = "Response is empty";
                return successed;
            }
            result = tmpResponse;
            // Without this marker, result keeps the plain reply text and false is returned.
            if (!tmpResponse.contains("Expire Date : ")) {
                successed = false;
                return successed;
            }
            successed = true;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String dateCreated = format.format(new Date());

                // Offsets are marker lengths: 11 for "Username : " and "Password : ", 5 for "IP :
                // ", 14 for "Expire Date : ". The text "IP : h Username : u Password : p Expire
                // Date : d" gives host "h ", username "u ", password "p " and expiry "d". The
                // creation date is today's local date.
                result = "Username: " + tmpResponse.substring(tmpResponse.indexOf("Username : ") + 11,
                        tmpResponse.indexOf("Password")) + "\nPassword: "
                        + tmpResponse.substring(tmpResponse.indexOf("Password : ") + 11, tmpResponse.indexOf("Expire Date"))
                        + "\nHost: " + tmpResponse.substring(tmpResponse.indexOf("IP : ") + 5, tmpResponse.indexOf("Username :"))
                        + "\nDate Created: " + dateCreated
                        + "\nDate Expired: " + tmpResponse.substring(tmpResponse.indexOf("Expire Date : ") + 14, tmpResponse.length());
            } catch (StringIndexOutOfBoundsException e) {
                // A missing marker makes substring throw; result keeps the raw text and true is
                // still returned.
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return successed;
    }

    @Override
    public boolean scrapePage(final String url) {
        boolean scraped = false;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Language", "en-US")
                    .addHeader("Host", "cloudssh.us")
                    .addHeader("Referer", "http://www.google.com/")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build();

            Response response = client.newCall(request).execute();
            String html = response.body().string();
            // Only one Set-Cookie value is kept, with brackets removed. A page without one gives
            // an empty cookie.
            String cookies = response.header("Set-Cookie") != null ? response.header("Set-Cookie").
                    replace("[", "").replace("]", "") : "";

            Document htmlDoc = Jsoup.parse(html);
            System.out.println("CloudSSH Scrape Result ==> \n"+response.code() + " " + response.message() + "\n"
                    +response.headers() + "\n" +htmlDoc.title() + " "+htmlDoc.location()+"\n"
            +response.isRedirect());
            response.close();

            // A selector that matches nothing yields an empty string, so a changed page still
            // counts as scraped, with an empty title, token or ip.
            String pageTitle = htmlDoc.select("div.panel-primary > div.panel-heading").text()
                    .replace("SSH ", "");
            String token = htmlDoc.select("input[name='_token']").attr("value");
            String ip = htmlDoc.select("input#ip").attr("value");

            properties.put("pageTitle", pageTitle);
            // Posts always go to this fixed link, while the Referer of the later post is the
            // scraped page URL.
            properties.put("sendLink", "http://cloudssh.us/servers");
            properties.put("token", token);
            properties.put("ip", ip);
            properties.put("cookie", cookies);
            properties.put("serverUrl", url);

            scraped = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scraped;
    }

    @Override
    public ArrayList<Server> fetchServers(String url) {
        return null;
    }

    private void initClient(){
        client = createHttpClient().newBuilder().build();
    }
}
