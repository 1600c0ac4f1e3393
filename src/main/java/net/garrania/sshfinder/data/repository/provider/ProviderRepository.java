/*
 * Routes each provider operation to one of thirteen fixed site objects by looking for the site's
 * domain text in the url. The create calls route on the CreateParam's create-page url, so the same
 * site that scraped the page handles the submit. A url that no site matches, null included, yields
 * a Single that fails with a CreateAccountException.
 */
package net.garrania.sshfinder.data.repository.provider;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;

import net.garrania.sshfinder.domain.provider.CreateAccountException;
import net.garrania.sshfinder.domain.provider.CreatePageData;
import net.garrania.sshfinder.domain.provider.CreateParam;
import net.garrania.sshfinder.domain.provider.CreateResult;
import net.garrania.sshfinder.domain.provider.ProviderDataSource;
import net.garrania.sshfinder.domain.provider.VPNConfig;

/**
 * Hands each call to the site whose domain the url holds (the first that matches). A site keeps
 * the page it read for the create that follows, so one repository serves one create screen.
 */
public class ProviderRepository implements ProviderDataSource {
    /**
     * Order decides ties: the first site whose domain occurs in the url wins, e.g. a url
     * containing both "fastssh" and "jetssh" goes to FastSshSite.
     */
    public final List<ModelProviderSite> sites = Arrays.asList(
            new FastSshSite(), new VpnJantitSite(), new FreeVpnSite(), new CloudSshSite(),
            new JetSshSite(), new BrSshSite(), new GoodSshSite(), new ServerVpnSite(),
            new SpeedSshSite(), new PortSshSite(), new SshUdpSite(), new SshGoogleSite(),
            new MyTunnelingSite());

    public ModelProviderSite findSite(String url) {
        for (ModelProviderSite site : sites) {
            if (site.matches(url)) { return site; }
        }
        return null;
    }

    public <T> Single<T> notSupported() {
        // The error is held in the Single and reaches the caller's onError on subscription rather
        // than being thrown here.
        return Single.error(new CreateAccountException("This server's site is not supported here, create the account on the web"));
    }

    @Override
    public Single<CreateResult> createVPN(CreateParam param) {
        // Null when getCreatePageUrl is null or names no listed site.
        ModelProviderSite site = findSite(param.getCreatePageUrl());
        return site == null ? notSupported() : site.createVPN(param);
    }

    @Override
    public Single<CreateResult> createSSH(CreateParam param) {
        ModelProviderSite site = findSite(param.getCreatePageUrl());
        return site == null ? notSupported() : site.createSSH(param);
    }

    @Override
    public Single<List<VPNConfig>> getVPNConfig(String configUrl) {
        ModelProviderSite site = findSite(configUrl);
        return site == null ? notSupported() : site.getVPNConfig(configUrl);
    }

    @Override
    public Single<CreatePageData> getCreateVPNPageData(String url) {
        ModelProviderSite site = findSite(url);
        return site == null ? notSupported() : site.getCreateVPNPageData(url);
    }

    @Override
    public Single<CreatePageData> getCreateSSHPageData(String url) {
        ModelProviderSite site = findSite(url);
        return site == null ? notSupported() : site.getCreateSSHPageData(url);
    }
}
