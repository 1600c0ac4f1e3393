package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.SpeedSshProvider;

/**
 * speedssh.com, handing on to the classic SpeedSshProvider.
 */
public class SpeedSshSite extends ModelProviderSite {
    public SpeedSshSite() {
        super("speedssh", new SpeedSshProvider());
    }
}
