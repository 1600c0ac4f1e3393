package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.JetSshProvider;

public class JetSshAccountCreator extends ProviderAccountCreator {
    public JetSshAccountCreator() {
        super(new JetSshProvider(), "JetSSH");
    }
}
