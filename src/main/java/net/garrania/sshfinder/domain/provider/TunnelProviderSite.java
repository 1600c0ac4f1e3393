/*
 * Abstract base for sites that declares the same five Single operations as ProviderDataSource
 * without implementing that interface. Each concrete subclass supplies all five.
 */
package net.garrania.sshfinder.domain.provider;

import io.reactivex.Single;

import java.util.List;

import lombok.Data;

@Data
public abstract class TunnelProviderSite {

    /**
     * Returns the simple name of the runtime subclass, so each concrete site is named after its
     * own class.
     */
    public String getName() {
        return this.getClass().getSimpleName();
    }
    public abstract Single<CreateResult> createVPN(CreateParam data);
    public abstract Single<CreateResult> createSSH(CreateParam data);
    public abstract Single<List<VPNConfig>> getVPNConfig(String providerUrl);
    public abstract Single<CreatePageData> getCreateVPNPageData(String url);
    public abstract Single<CreatePageData> getCreateSSHPageData(String url);
}
