package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.FreeVPNProvider;

/**
 * freevpn.us, handing on to the classic FreeVPNProvider.
 */
public class FreeVpnSite extends ModelProviderSite {
    public FreeVpnSite() {
        super("freevpn.us", new FreeVPNProvider());
    }
}
