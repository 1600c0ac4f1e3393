package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.MyTunnelingProvider;

/**
 * mytunneling.com, handing on to the classic MyTunnelingProvider.
 */
public class MyTunnelingSite extends ModelProviderSite {
    public MyTunnelingSite() {
        super("mytunneling", new MyTunnelingProvider());
    }
}
