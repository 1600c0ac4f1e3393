/*
 * Adapts one scraping provider to the TunnelProviderSite operations; the SSH and VPN calls share
 * the same paths, and each result is produced lazily inside a Single when subscribed. A create
 * screen first calls a page-data method, which runs scrape and leaves the provider holding the
 * form state, then a create method, which submits through that same provider. scrape and create
 * are synchronized on the site, so two screens using one site take turns on the provider's shared
 * state.
 */
package net.garrania.sshfinder.data.repository.provider;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.domain.provider.CreateAccountException;
import net.garrania.sshfinder.domain.provider.CreatePageData;
import net.garrania.sshfinder.domain.provider.CreateParam;
import net.garrania.sshfinder.domain.provider.CreateResult;
import net.garrania.sshfinder.domain.provider.TunnelProviderSite;
import net.garrania.sshfinder.domain.provider.VPNConfig;
import net.garrania.sshfinder.modelprovider.BaseModelProvider;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * A provider's site, handing on to the classic modelprovider class of that site: the page is read
 * by its scrapePage, the account made by its createAccount. The provider keeps what the page gave
 * (form fields, cookie) for the create that follows.
 */
public class ModelProviderSite extends TunnelProviderSite {
    /**
     * Matched as a plain substring of a url, so any url holding this text is routed here.
     */
    public final String domain;
    public final BaseModelProvider provider;

    public ModelProviderSite(String domain, BaseModelProvider provider) {
        this.domain = domain;
        this.provider = provider;
    }

    public boolean matches(String url) {
        return url != null && url.contains(domain);
    }

    @Override
    public Single<CreateResult> createVPN(CreateParam data) {
        // VPN and SSH creation are identical here; both defer create until the Single is
        // subscribed.
        return Single.fromCallable(() -> create(data));
    }

    @Override
    public Single<CreateResult> createSSH(CreateParam data) {
        return Single.fromCallable(() -> create(data));
    }

    @Override
    public Single<List<VPNConfig>> getVPNConfig(String providerUrl) {
        return Single.fromCallable(() -> {
            List<VPNConfig> configs = new ArrayList<>();
            // Every link whose href ends in .ovpn becomes a config, named by the link text, with
            // its href made absolute against the page url; a page without such links gives an
            // empty list.
            for (Element link : Jsoup.connect(providerUrl).get().select("a[href$=.ovpn]")) {
                VPNConfig config = new VPNConfig();
                config.setName(link.text());
                config.setLink(link.absUrl("href"));
                configs.add(config);
            }
            return configs;
        });
    }

    @Override
    public Single<CreatePageData> getCreateVPNPageData(String url) {
        return Single.fromCallable(() -> scrape(url));
    }

    @Override
    public Single<CreatePageData> getCreateSSHPageData(String url) {
        return Single.fromCallable(() -> scrape(url));
    }

    public synchronized CreatePageData scrape(String url) throws CreateAccountException {
        // A false result from the provider becomes an error, so the Single from a page-data method
        // fails with this message.
        if (!provider.scrapePage(url)) {
            throw new CreateAccountException("Failed connecting to server there's some problem");
        }
        CreatePageData data = new CreatePageData();
        data.setTitle(provider.getProperty("pageTitle"));
        data.setMessage(provider.getProperty("pageResp"));
        data.setCaptcha(provider.getBytes(0));
        data.setSecondCaptcha(provider.getBytes(1));
        // Without a second image the second number is written after the operator
        String operator = provider.getProperty("operator");
        String secondNumber = provider.getProperty("secondNumber");
        // For example, operator "+" and second number "4" with no second image give the operator
        // text "+ 4".
        if (operator != null && data.getSecondCaptcha() == null && secondNumber != null) {
            operator = operator + " " + secondNumber;
        }
        data.setOperator(operator);
        // The captcha bytes and the operator are read into data before this, so the provider's
        // images are cleared only afterwards.
        provider.clearBytes();
        data.setCreateParam(new CreateParam());
        return data;
    }

    /**
     * The provider writes a made account as "Username: ..", "Password: ..", "Host: ..",
     * "Date Created: .." and "Date Expired: .." lines; any other reply is the site's refusal.
     */
    public synchronized CreateResult create(CreateParam param) throws CreateAccountException {
        boolean created = provider.createAccount(param.getUsername(), param.getPassword(), param.getCapthca());
        String text = provider.getResult();
        if (!created) {
            throw new CreateAccountException(text == null || text.isEmpty() ? "Failed creating account" : text);
        }
        CreateResult result = new CreateResult();
        result.setRaw(text);
        result.setProvider(getName());
        if (text != null) {
            for (String line : text.split("\n")) {
                // The value is everything after the first colon, trimmed; a line without a colon
                // yields the whole line, and lines with other prefixes are kept only in the raw
                // text.
                String value = line.substring(line.indexOf(':') + 1).trim();
                if (line.startsWith("Username: ")) { result.setUsername(value); }
                else if (line.startsWith("Password: ")) { result.setPassword(value); }
                else if (line.startsWith("Host: ")) { result.setHost(value); }
                else if (line.startsWith("Date Created: ")) { result.setCreated(value); }
                else if (line.startsWith("Date Expired: ")) { result.setExpired(value); }
            }
        }
        return result;
    }
}
