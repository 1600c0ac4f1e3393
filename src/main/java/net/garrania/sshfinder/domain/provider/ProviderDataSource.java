package net.garrania.sshfinder.domain.provider;

import f.b.u;

import java.util.List;

/**
 * Same five operations as TunnelProviderSite, with matching parameter and return types.
 */
public interface ProviderDataSource {
    u<CreateResult> createVPN(CreateParam param);
    u<CreateResult> createSSH(CreateParam param);
    u<List<VPNConfig>> getVPNConfig(String configUrl);
    u<CreatePageData> getCreateVPNPageData(String url);
    u<CreatePageData> getCreateSSHPageData(String url);
}
