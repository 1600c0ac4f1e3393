package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.PortSshProvider;

public class PortSshAccountCreator extends ProviderAccountCreator {
    public PortSshAccountCreator() {
        super(new PortSshProvider(), "PortSSH");
    }
}
