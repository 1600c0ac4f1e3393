/*
 * Account creator for SSHUDP, built wholly from ProviderAccountCreator with an SshUdpProvider and
 * the name "SSHUDP".
 */
package net.garrania.sshfinder.domain.account.creators;

import net.garrania.sshfinder.modelprovider.SshUdpProvider;

public class SshUdpAccountCreator extends ProviderAccountCreator {
    public SshUdpAccountCreator() {
        super(new SshUdpProvider(), "SSHUDP");
    }
}
