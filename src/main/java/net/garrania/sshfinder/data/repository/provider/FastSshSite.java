package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.FastSSHProvider;

/**
 * fastssh.com, handing on to the classic FastSSHProvider.
 */
public class FastSshSite extends ModelProviderSite {
    public FastSshSite() {
        super("fastssh", new FastSSHProvider());
    }
}
