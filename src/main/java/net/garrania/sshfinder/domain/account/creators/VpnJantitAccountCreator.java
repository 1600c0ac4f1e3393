/*
 * Account creator for VPNJantit, built wholly from ProviderAccountCreator with a VpnJantitProvider
 * and the name "VPNJantit".
 */
package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.VpnJantitProvider;

public class VpnJantitAccountCreator extends ProviderAccountCreator {
    public VpnJantitAccountCreator() {
        super(new VpnJantitProvider(), "VPNJantit");
    }
}
