package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.VpnJantitProvider;

/**
 * vpnjantit.com, handing on to the classic VpnJantitProvider.
 */
public class VpnJantitSite extends ModelProviderSite {
    public VpnJantitSite() {
        super("vpnjantit", new VpnJantitProvider());
    }
}
