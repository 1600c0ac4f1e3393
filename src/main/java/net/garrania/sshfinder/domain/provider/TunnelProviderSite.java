package net.garrania.sshfinder.domain.provider;

import f.b.u;

import java.util.List;

import lombok.Data;

@Data
public abstract class TunnelProviderSite {

    /**
     * The name comes from the concrete class, so renaming a subclass changes its provider name.
     */
    public String getName() {
        return this.getClass().getSimpleName();
    }
    public abstract u<CreateResult> createVPN(CreateParam data);
    public abstract u<CreateResult> createSSH(CreateParam data);
    public abstract u<List<VPNConfig>> getVPNConfig(String providerUrl);
    public abstract u<CreatePageData> getCreateVPNPageData(String url);
    public abstract u<CreatePageData> getCreateSSHPageData(String url);
}
