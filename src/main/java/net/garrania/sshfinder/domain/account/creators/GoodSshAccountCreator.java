package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.GoodSshProvider;

public class GoodSshAccountCreator extends ProviderAccountCreator {
    public GoodSshAccountCreator() {
        super(new GoodSshProvider(), "GoodSSH");
    }
}
