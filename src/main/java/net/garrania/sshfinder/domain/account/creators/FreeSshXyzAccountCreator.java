package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.SshGoogleProvider;

public class FreeSshXyzAccountCreator extends ProviderAccountCreator {
    public FreeSshXyzAccountCreator() {
        super(new SshGoogleProvider(), "Free-SSH.xyz");
    }
}
