/*
 * Creates a VPNUDP account in two calls that must come in order. getCreatePageData loads the page
 * and keeps the form target, host name, cookie and page url in fields. create posts the username
 * and password with them through ProviderAccountCreator.postCreateForm, then formats the reply for
 * ProviderAccountCreator.toAccount. The host comes from the page rather than the reply, and the
 * creation date is the device's current date.
 */
package net.garrania.sshfinder.domain.account.creators;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.garrania.sshfinder.domain.account.AccountCreator;
import net.garrania.sshfinder.domain.account.CreateAccountDto;
import net.garrania.sshfinder.domain.account.CreateAccountException;
import net.garrania.sshfinder.domain.account.CreatedAccount;
import net.garrania.sshfinder.domain.account.PageData;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * vpnudp has no classic provider; this follows its nearest sibling, modelprovider.SshUdpProvider
 * (same page: form#makeaccount and the Hostname item; same reply: "Success", "Username : ",
 * "Password : ", "Expired Account : "), on the host of the given page.
 */
public class VpnUdpAccountCreator extends AccountCreator {
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .build();
    private String sendLink;
    private String hostname;
    private String cookie;
    private String serverUrl;

    @Override
    public PageData getCreatePageData(String helperUrl) throws IOException {
        Request request = new Request.Builder()
                .url(helperUrl)
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept-Language", "en-US")
                .addHeader("User-Agent", "Mozilla/5.0")
                .build();
        Response response = client.newCall(request).execute();
        // Parsing with the page url as base lets "abs:action" below turn a relative form action
        // into a full url.
        Document document = Jsoup.parse(response.body().string(), helperUrl);
        String setCookie = response.header("Set-Cookie");
        response.close();
        // Empty when the page has no form#makeaccount, which is taken to mean the page did not
        // load; the fields set earlier are then left as they were.
        sendLink = document.select("form#makeaccount").attr("abs:action");
        if (sendLink.isEmpty())
            throw new CreateAccountException("Cannot load the create page of VPNUDP");
        // The text of the list item mentioning Hostname, with its "Hostname: " prefix removed; it
        // is an empty string when no such item exists.
        hostname = document.select("li.list-group-item:contains(Hostname)").text().replace("Hostname: ", "");
        cookie = setCookie != null ? setCookie.replace("[", "").replace("]", "") : "";
        serverUrl = helperUrl;

        PageData pageData = new PageData();
        pageData.setTitle(document.title());
        return pageData;
    }

    @Override
    public CreatedAccount create(CreateAccountDto accountElementsDto) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .add("username", accountElementsDto.getUsername())
                .add("password", accountElementsDto.getPassword())
                .build();
        String stringResult = ProviderAccountCreator.postCreateForm(client, sendLink, cookie, serverUrl, formBody, "Success");
        String result = stringResult;
        try {
            // The reply carries no creation date, so today's date on the device is used, e.g.
            // "2024-05-01" in yyyy-MM-dd form.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Offsets are label lengths: "Username : " and "Password : " are 11 characters and
            // "Expired Account : " is 18. The expiry has no end label and runs to the end of the
            // reply. A missing "Password" or "Expired Account" makes substring throw, leaving the
            // whole reply as the result.
            result = "Username: " + stringResult.substring(stringResult.indexOf("Username : ") + 11, stringResult.indexOf("Password")) + "\n"
                    + "Password: " + stringResult.substring(stringResult.indexOf("Password : ") + 11, stringResult.indexOf("Expired Account")) + "\n"
                    + "Host: " + hostname + "\n"
                    + "Date Created: " + dateFormat.format(new Date()) + "\n"
                    + "Date Expired: " + stringResult.substring(stringResult.indexOf("Expired Account : ") + 18);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return ProviderAccountCreator.toAccount(result, "VPNUDP");
    }
}
