package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.ServerVpnProvider;

public class ServerVpnAccountCreator extends ProviderAccountCreator {
    public ServerVpnAccountCreator() {
        super(new ServerVpnProvider(), "ServerVPN");
    }
}
