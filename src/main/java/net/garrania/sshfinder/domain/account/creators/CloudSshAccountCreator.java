package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.CloudSSHProvider;

public class CloudSshAccountCreator extends ProviderAccountCreator {
    public CloudSshAccountCreator() {
        super(new CloudSSHProvider(), "CloudSSH");
    }
}
