package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.ServerVpnProvider;

/**
 * servervpn.net, handing on to the classic ServerVpnProvider.
 */
public class ServerVpnSite extends ModelProviderSite {
    public ServerVpnSite() {
        super("servervpn", new ServerVpnProvider());
    }
}
