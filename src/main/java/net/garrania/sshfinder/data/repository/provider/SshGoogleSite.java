package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.SshGoogleProvider;

/**
 * free-ssh.xyz, handing on to the classic SshGoogleProvider.
 */
public class SshGoogleSite extends ModelProviderSite {
    public SshGoogleSite() {
        super("free-ssh.xyz", new SshGoogleProvider());
    }
}
