package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.JetSshProvider;

/**
 * jetssh.com, handing on to the classic JetSshProvider.
 */
public class JetSshSite extends ModelProviderSite {
    public JetSshSite() {
        super("jetssh", new JetSshProvider());
    }
}
