/*
 * Creates a SunSSH account in two calls that must come in order. getCreatePageData loads the page
 * and keeps the server id, form target, cookie and page url in fields. create then posts the
 * username and password with them through ProviderAccountCreator.postCreateForm. The reply text is
 * cut into labelled lines and handed to ProviderAccountCreator.toAccount. One instance holds the
 * state of one page, so a later getCreatePageData replaces what create sends.
 */
package net.garrania.sshfinder.domain.account.creators;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.garrania.sshfinder.domain.account.AccountCreator;
import net.garrania.sshfinder.domain.account.CreateAccountDto;
import net.garrania.sshfinder.domain.account.CreateAccountException;
import net.garrania.sshfinder.domain.account.CreatedAccount;
import net.garrania.sshfinder.domain.account.PageData;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * sunssh has no classic provider; this follows its nearest sibling, modelprovider.SpeedSshProvider
 * (same page: h1 title and input#serverid, "server-month" pages posting to the monthly form; same
 * reply: "successfully", "Username : ", "Password : ", "Host IP : ", "Created on : ",
 * "expire on "), on the host of the given page.
 */
public class SunSshAccountCreator extends AccountCreator {
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .build();
    /**
     * Set only by a getCreatePageData that found a server id; create reads these four fields, so
     * they stay null until that call succeeds.
     */
    private String sendLink;
    private String serverId;
    private String cookie;
    private String serverUrl;

    @Override
    public PageData getCreatePageData(String helperUrl) throws IOException {
        Request request = new Request.Builder()
                .url(helperUrl)
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept-Language", "en-US")
                .addHeader("Referer", "http://www.google.com/")
                .addHeader("User-Agent", "Mozilla/5.0")
                .build();
        Response response = client.newCall(request).execute();
        Document document = Jsoup.parse(response.body().string());
        // The header is read before the response is closed; OkHttp's header() gives only the last
        // Set-Cookie value when several are sent.
        String setCookie = response.header("Set-Cookie");
        response.close();
        serverId = document.select("input#serverid").attr("value");
        // Elements.attr gives an empty string when no input#serverid exists, so an empty id is
        // treated as a page that did not load; the fields below then keep their earlier values.
        if (serverId.isEmpty())
            throw new CreateAccountException("Cannot load the create page of SunSSH");
        // A url containing "server-month" posts to /create-account-ssh-month.php, any other to
        // /create-account-ssh.php; the leading slash makes resolve keep only the scheme and host
        // of the page and drop its path.
        sendLink = HttpUrl.get(helperUrl).resolve(helperUrl.contains("server-month")
                ? "/create-account-ssh-month.php" : "/create-account-ssh.php").toString();
        // The cookie is sent back as the page gave it, without brackets; a page that set none
        // gives an empty string.
        cookie = setCookie != null ? setCookie.replace("[", "").replace("]", "") : "";
        serverUrl = helperUrl;

        PageData pageData = new PageData();
        pageData.setTitle(document.select("h1").text().replace("Create Premium SSH Account for SSH ", ""));
        return pageData;
    }

    @Override
    public CreatedAccount create(CreateAccountDto accountElementsDto) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .add("serverid", serverId)
                .add("username", accountElementsDto.getUsername())
                .add("password", accountElementsDto.getPassword())
                .build();
        // The post reuses the page's cookie and url kept by getCreatePageData; the reply text it
        // returns is parsed below.
        String stringResult = ProviderAccountCreator.postCreateForm(client, sendLink, cookie, serverUrl, formBody, "successfully");
        String result = stringResult;
        try {
            // Each value runs from just after its label up to the next label; the offsets are the
            // label lengths, e.g. "Username : " is 11 characters, so "Username : bob Password : x"
            // yields "bob " with the trailing space kept. Likewise "Host IP : " is 10, "Created on
            // : " is 13 and "expire on " is 10.
            result = "Username: " + stringResult.substring(stringResult.indexOf("Username : ") + 11, stringResult.indexOf("Password")) + "\n"
                    + "Password: " + stringResult.substring(stringResult.indexOf("Password : ") + 11, stringResult.indexOf("Host IP")) + "\n"
                    + "Host: " + stringResult.substring(stringResult.indexOf("Host IP : ") + 10, stringResult.indexOf("Created on")) + "\n"
                    + "Date Created: " + stringResult.substring(stringResult.indexOf("Created on : ") + 13, stringResult.indexOf("Account will")) + "\n"
                    + "Date Expired: " + stringResult.substring(stringResult.indexOf("expire on ") + 10, stringResult.indexOf(". WAJIB"));
        } catch (StringIndexOutOfBoundsException e) {
            // An end label that is missing gives indexOf -1 and makes substring throw; the account
            // then carries the whole reply text instead of the formatted lines.
            e.printStackTrace();
        }
        return ProviderAccountCreator.toAccount(result, "SunSSH");
    }
}
