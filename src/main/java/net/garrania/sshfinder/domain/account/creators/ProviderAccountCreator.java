package net.garrania.sshfinder.domain.account.creators;

import java.io.IOException;

import net.garrania.sshfinder.domain.account.AccountCreator;
import net.garrania.sshfinder.domain.account.CreateAccountDto;
import net.garrania.sshfinder.domain.account.CreateAccountException;
import net.garrania.sshfinder.domain.account.CreatedAccount;
import net.garrania.sshfinder.domain.account.PageData;
import net.garrania.sshfinder.modelprovider.BaseModelProvider;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;

/**
 * Hands both steps on to the classic modelprovider class of the creator's site: scrapePage for
 * the page data, createAccount for the account.
 */
abstract class ProviderAccountCreator extends AccountCreator {
    private final BaseModelProvider provider;
    private final String providerName;

    ProviderAccountCreator(BaseModelProvider provider, String providerName) {
        this.provider = provider;
        this.providerName = providerName;
    }

    @Override
    public PageData getCreatePageData(String helperUrl) throws IOException {
        if (!provider.scrapePage(helperUrl))
            throw new CreateAccountException("Cannot load the create page of " + providerName);
        PageData pageData = new PageData();
        pageData.setTitle(provider.getProperty("pageTitle"));
        pageData.setMessage(provider.getProperty("pageResp"));
        return pageData;
    }

    @Override
    public CreatedAccount create(CreateAccountDto accountElementsDto) throws IOException {
        if (!provider.createAccount(accountElementsDto.getUsername(), accountElementsDto.getPassword()))
            throw new CreateAccountException(provider.getResult() != null ? provider.getResult()
                    : "Cannot create the account on " + providerName);
        return toAccount(provider.getResult(), providerName);
    }

    /**
     * Posts the create form as the site's page would (its cookie, the page as referrer) and returns
     * the reply's text; an empty reply, or one without the success word, is the site's refusal.
     */
    static String postCreateForm(OkHttpClient client, String sendLink, String cookie, String serverUrl,
                                 FormBody formBody, String successWord) throws IOException {
        Request request = new Request.Builder()
                .url(sendLink)
                .addHeader("Cookie", cookie)
                .addHeader("Referer", serverUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("User-Agent", "Chrome")
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        String stringResult = Jsoup.parse(response.body().string()).text();
        response.close();
        if (stringResult.isEmpty())
            throw new CreateAccountException("Response is empty");
        if (!stringResult.contains(successWord))
            throw new CreateAccountException(stringResult);
        return stringResult;
    }

    /**
     * Reads the "Label: value" lines of a provider's account summary. A reply that is no summary
     * is kept in raw only, with no username.
     */
    static CreatedAccount toAccount(String result, String providerName) {
        if (result == null)
            return null;
        CreatedAccount account = new CreatedAccount();
        account.setProvider(providerName);
        account.setRaw(result);
        for (String line : result.split("\n")) {
            int colon = line.indexOf(": ");
            if (colon < 0)
                continue;
            String value = line.substring(colon + 2).trim();
            switch (line.substring(0, colon)) {
                case "Username":
                    account.setUsername(value);
                    break;
                case "Password":
                    account.setPassword(value);
                    break;
                case "Host":
                    account.setHost(value);
                    break;
                case "Date Created":
                    account.setCreated(value);
                    break;
                case "Date Expired":
                    account.setExpired(value);
                    break;
                default:
                    break;
            }
        }
        return account;
    }
}
