package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.PortSshProvider;

/**
 * portssh.com, handing on to the classic PortSshProvider.
 */
public class PortSshSite extends ModelProviderSite {
    public PortSshSite() {
        super("portssh", new PortSshProvider());
    }
}
