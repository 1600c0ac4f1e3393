/*
 * Declares asynchronous RxJava Single operations that create VPN or SSH accounts from a
 * CreateParam and fetch VPN configs or create-page data from a URL.
 */
package net.garrania.sshfinder.domain.provider;

import io.reactivex.Single;

import java.util.List;

public interface ProviderDataSource {
    Single<CreateResult> createVPN(CreateParam param);
    Single<CreateResult> createSSH(CreateParam param);
    Single<List<VPNConfig>> getVPNConfig(String configUrl);
    Single<CreatePageData> getCreateVPNPageData(String url);
    Single<CreatePageData> getCreateSSHPageData(String url);
}
