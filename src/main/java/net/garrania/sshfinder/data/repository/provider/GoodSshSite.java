package net.garrania.sshfinder.data.repository.provider;

import net.garrania.sshfinder.modelprovider.GoodSshProvider;

/**
 * goodssh.com, handing on to the classic GoodSshProvider.
 */
public class GoodSshSite extends ModelProviderSite {
    public GoodSshSite() {
        super("goodssh", new GoodSshProvider());
    }
}
