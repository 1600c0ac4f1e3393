package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.CloudSSHProvider;

/**
 * cloudssh.us, handing on to the classic CloudSSHProvider.
 */
public class CloudSshSite extends ModelProviderSite {
    public CloudSshSite() {
        super("cloudssh", new CloudSSHProvider());
    }
}
