package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.SpeedSshProvider;

public class SpeedSshAccountCreator extends ProviderAccountCreator {
    public SpeedSshAccountCreator() {
        super(new SpeedSshProvider(), "SpeedSSH");
    }
}
