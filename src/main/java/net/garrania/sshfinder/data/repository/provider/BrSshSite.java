package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.BrSSHProvider;

/**
 * brssh.com, handing on to the classic BrSSHProvider.
 */
public class BrSshSite extends ModelProviderSite {
    public BrSshSite() {
        super("brssh", new BrSSHProvider());
    }
}
