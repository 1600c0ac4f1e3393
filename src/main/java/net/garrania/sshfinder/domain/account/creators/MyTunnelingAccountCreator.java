package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.MyTunnelingProvider;

public class MyTunnelingAccountCreator extends ProviderAccountCreator {
    public MyTunnelingAccountCreator() {
        super(new MyTunnelingProvider(), "MyTunneling");
    }
}
