/*
 * Creates an account on a signup form guarded by an arithmetic image captcha. scrapePage fetches
 * the server page and stores its cookie, server id, ssid, captcha operator, image URL and post
 * link in the shared properties map. It then downloads the captcha images into firstBytes and, in
 * the two-image layout, secondBytes. createAccount posts those values with the username, the
 * password and the captcha answer in args[2]. It builds a credentials block in result, taking all
 * five fields, dates included, from the reply. fetchServers is not supported here and returns
 * null.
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
import org.jsoup.nodes.Element;

public class FastSSHProvider extends BaseModelProvider {

    public FastSSHProvider(){
        properties = new HashMap<>();
        initClient();
    }

    @Override
    public boolean createAccount(String... args) {
        result = null;
        boolean successed = false;
        try {
            // args needs three entries. With fewer, the lookup throws and the outer catch puts the
            // message in errorMessage.
            FormBody requestParams = new FormBody.Builder()
                    .add("serverid", getProperty("serverId"))
                    .add("username", args[0])
                    .add("password", args[1])
                    .add("ssid", getProperty("ssid"))
                    .add("captcha", args[2])
                    .build();
            // sendLink depends on which captcha layout scrapePage found, so the post goes to the
            // matching endpoint.
            Request request = new Request.Builder()
                    .url(getProperty("sendLink"))
                    .addHeader("Cookie", getProperty("cookie"))
                    .addHeader("Host", "www.fastssh.com")
                    .addHeader("Referer", getProperty("serverUrl"))
                    .addHeader("Origin", "https://www.fastssh.com")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Chrome")
                    .post(requestParams)
                    .build();
            Response response = client.newCall(request).execute();
            String tmpResponse = Jsoup.parse(response.body().string()).text();
            // the response carries the account credentials, so it is not logged
            System.out.println("FastSSH Create Result ==> \nStatus Code: "
                    + response.code() + " " + response.message() + "\nHeaders: "
                    + response.headers() + "\nCreate SendLink: "+getProperty("sendLink"));
            response.close();
            if (tmpResponse == null || tmpResponse.isEmpty()) {
                successed = false;
                errorMessage = "Response is empty";
                return successed;
            }
            result = tmpResponse;
            // Without this marker, result keeps the plain reply text and false is returned.
            if (!tmpResponse.contains("Your Username fastssh.com")) {
                successed = false;
                return successed;
            }
            successed = true;
            try {
                // Each marker is 15 characters long, hence every +15. The expiry ends at the first
                // "Account" anywhere in the text. If that word comes before the expiry, or a
                // marker is missing, substring throws; result keeps the raw text and true is still
                // returned.
                result = "Username: " + tmpResponse.substring(tmpResponse.indexOf("Username SSH : ") + 15,
                        tmpResponse.indexOf("Password")) + "\nPassword: "
                        + tmpResponse.substring(tmpResponse.indexOf("Password SSH : ") + 15, tmpResponse.indexOf("Host IP Addr"))
                        + "\nHost: " + tmpResponse.substring(tmpResponse.indexOf("Host IP Addr : ") + 15, tmpResponse.indexOf("Date Created"))
                        + "\nDate Created: " + tmpResponse.substring(tmpResponse.indexOf("Date Created : ") + 15, tmpResponse.indexOf("Date Expired"))
                        + "\nDate Expired: " + tmpResponse.substring(tmpResponse.indexOf("Date Expired : ") + 15, tmpResponse.indexOf("Account"));
            } catch (StringIndexOutOfBoundsException e) {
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
                    .addHeader("Host", "www.fastssh.com")
                    .addHeader("Referer", url)
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept-Language", "en-US")
                    .build();

            Response response = client.newCall(request).execute();
            Document doc = Jsoup.parse(response.body().string());
            // A page without Set-Cookie gives an empty cookie; an error page without one (null) fails
            // the scrape.
            String cookies = response.header("Set-Cookie", response.isSuccessful() ? "" : null).replace("[", "").replace("]", "");
            System.out.println("FastSSH Doc Title " + doc.title() + "\nHeaders "
                    + response.headers() + "\nDoc " + doc.html());
            response.close();

            // Both capitalisations of the heading prefix are stripped, leaving the server name.
            String pageTitle = doc.select("h2.title").text()
                    .replace("Create Account SSH Server ", "").replace("Create Account SSH server ", "");

            String serverId = doc.select("input#serverid").attr("value");
            String ssid = doc.select("input#ssid").attr("value");
            String operator = "";
            String imgUrl = "";
            String imgUrl2 = "";
            String secnum = "";
            String sendLink = "";

            Element capformExtra = null;
            // check if from normal captcha or extra captcha
            if ((capformExtra = doc.select("b#c2").first()) != null) {
                String oper = capformExtra.nextElementSibling().text();
                // Keeps the text up to the character before "=" and trims it. With no "=" the end
                // index is negative, substring throws and scrapePage returns false.
                operator = oper.substring(0, oper.indexOf("=") - 1).trim();
                imgUrl = capformExtra.nextElementSibling().select("img").attr("src");
                // secnum still html no value yet
                secnum = doc.select("head").select("script[type='text/javascript']").html();
                // Takes what lies between the first "html('" (6 characters, hence +6) and the last
                // "')" in the head scripts.
                secnum = secnum.substring(secnum.indexOf("html('") + 6, secnum.lastIndexOf("')"));
                sendLink = "https://www.fastssh.com/create-ssh.php";
            } else {
                // Looks in the element right after the ssid input for a label containing "=". If
                // the input, that sibling or the label is missing, a NullPointerException ends the
                // scrape with false.
                Element captchaForm = doc.select("input#ssid").first().nextElementSibling().select("label:contains(=)").first();
                // get first number image
                imgUrl = captchaForm.select("img").first().attr("src");
                // get second number image
                imgUrl2 = captchaForm.select("img").last().attr("src");
                operator = captchaForm.text().replace("=", "").trim();
                sendLink = "https://www.fastssh.com/create-ssh-extra.php";
            }

            properties.put("pageTitle", pageTitle);
            properties.put("serverId", serverId);
            properties.put("ssid", ssid);
            properties.put("operator", operator);
            properties.put("secondNumber", secnum);
            properties.put("captchaImgUrl", imgUrl);
            properties.put("cookie", cookies);
            properties.put("serverUrl", url);
            properties.put("sendLink", sendLink);

            // Must follow the properties.put of the cookie, because downloadCaptcha sends the
            // stored cookie. secondBytes is only assigned in the two-image layout, and this method
            // does not clear it otherwise.
            firstBytes = downloadCaptcha(imgUrl, url);
            if(!imgUrl2.trim().isEmpty())
                secondBytes = downloadCaptcha(imgUrl2, url);

            System.out.println("FastSSH Scrape Result\nTitle: " + pageTitle
                    + "\nServerId: " + serverId + "\nSSID: " + ssid+"\nOperator: "+operator
            +"\nFirst Number Url: "+imgUrl+"\nSecnum: "+secnum);
            successed = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successed;
    }

    /**
     * Fetches one image with the page URL as Referer and the stored cookie. Returns null on an
     * IOException. Other failures, such as an unparsable image URL, propagate to scrapePage, which
     * then returns false.
     */
    private byte[] downloadCaptcha(String imageUrl, String referer) {
        byte[] imgBytes = null;
        try {
            Request imgRequest = new Request.Builder()
                    .url(imageUrl)
                    .addHeader("Referer", referer)
                    .addHeader("Cookie", getProperty("cookie"))
                    .build();

            Response imgResponse = client.newCall(imgRequest).execute();
            imgBytes = imgResponse.body().bytes();
            System.out.println("FastSSH Download Captcha IMG "
                    + imgResponse.code() + " " + imgResponse.message() + "\n"
                    + imgResponse.headers());
            imgResponse.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgBytes;
    }

    @Override
    public ArrayList<Server> fetchServers(String url) {
        return null;
    }

    private void initClient(){
        client = createHttpClient().newBuilder().build();
    }
}
