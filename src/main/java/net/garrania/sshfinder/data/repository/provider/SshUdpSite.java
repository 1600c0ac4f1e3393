package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.SshUdpProvider;

/**
 * sshudp.com, handing on to the classic SshUdpProvider.
 */
public class SshUdpSite extends ModelProviderSite {
    public SshUdpSite() {
        super("sshudp", new SshUdpProvider());
    }
}
