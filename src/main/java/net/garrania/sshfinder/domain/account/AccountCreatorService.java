/*
 * Front end for account creation. It picks a provider creator by matching a substring of the
 * helper URL, loads that provider's create page, then creates the account and stores it locally.
 * The creator that getPageData chooses is kept in a field and reused by create, so getPageData
 * must succeed before create is called on the same instance. Stored accounts are listed and
 * deleted through CreatedAccountRepository.
 */
package net.garrania.sshfinder.domain.account;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import net.garrania.sshfinder.domain.account.creators.CloudSshAccountCreator;
import net.garrania.sshfinder.domain.account.creators.FreeSshXyzAccountCreator;
import net.garrania.sshfinder.domain.account.creators.GoodSshAccountCreator;
import net.garrania.sshfinder.domain.account.creators.JetSshAccountCreator;
import net.garrania.sshfinder.domain.account.creators.MyTunnelingAccountCreator;
import net.garrania.sshfinder.domain.account.creators.PortSshAccountCreator;
import net.garrania.sshfinder.domain.account.creators.ServerVpnAccountCreator;
import net.garrania.sshfinder.domain.account.creators.SpeedSshAccountCreator;
import net.garrania.sshfinder.domain.account.creators.SshUdpAccountCreator;
import net.garrania.sshfinder.domain.account.creators.SunSshAccountCreator;
import net.garrania.sshfinder.domain.account.creators.VpnJantitAccountCreator;
import net.garrania.sshfinder.domain.account.creators.VpnUdpAccountCreator;

public class AccountCreatorService {
    private CreatedAccountRepository accountRepository;
    /**
     * Holds the creator from the last getPageData call. Each call replaces it, and it is null if
     * the URL matched no provider.
     */
    private AccountCreator creator;

    public AccountCreatorService(Context context) {
        accountRepository = new CreatedAccountRepository(context);
    }

    public PageData getPageData(String helperUrl) throws IOException, NullPointerException {
        creator = defineCreator(helperUrl);

        // An unmatched URL surfaces as CreatorNotSupportedException, a NullPointerException
        // subtype, which is why getPageData declares NullPointerException.
        if (creator == null)
            throw new CreatorNotSupportedException();
        return creator.getCreatePageData(helperUrl);
    }

    public CreatedAccount create(CreateAccountDto accountElementsDto) throws IOException, NullPointerException {
        CreatedAccount createdAccount = creator.create(accountElementsDto);
        // Only a non-null result is saved, so a creator that returns null adds nothing to the
        // database. The result is returned either way.
        if (createdAccount != null)
            accountRepository.add(createdAccount);
        return createdAccount;
    }

    public List<CreatedAccount> findAllCreatedAccount() {
        return accountRepository.findAll();
    }

    public boolean deleteCreatedAccount(long accountId) {
        return accountRepository.delete(accountId);
    }

    //Provider domains : sshudp jetssh speedssh portssh cloudssh mytunneling vpnjantit goodssh servervpn free-ssh.xyz vpnudp sunssh
    private AccountCreator defineCreator(String helperUrl) {
        // The checks run in this order and the first substring found wins. For example, a URL
        // containing both "vpnudp" and "sshudp" maps to SshUdpAccountCreator. String.contains is
        // case-sensitive.
        if (helperUrl.contains("sshudp")) {
            return new SshUdpAccountCreator();
        } else if (helperUrl.contains("jetssh")) {
            return new JetSshAccountCreator();
        } else if (helperUrl.contains("speedssh")) {
            return new SpeedSshAccountCreator();
        } else if (helperUrl.contains("portssh")) {
            return new PortSshAccountCreator();
        } else if (helperUrl.contains("cloudssh")) {
            return new CloudSshAccountCreator();
        } else if (helperUrl.contains("mytunneling")) {
            return new MyTunnelingAccountCreator();
        } else if (helperUrl.contains("vpnjantit")) {
            return new VpnJantitAccountCreator();
        } else if (helperUrl.contains("goodssh")) {
            return new GoodSshAccountCreator();
        } else if (helperUrl.contains("servervpn")) {
            return new ServerVpnAccountCreator();
        } else if (helperUrl.contains("free-ssh.xyz")) {
            return new FreeSshXyzAccountCreator();
        } else if (helperUrl.contains("vpnudp")) {
            return new VpnUdpAccountCreator();
        } else if (helperUrl.contains("sunssh")) {
            return new SunSshAccountCreator();
        } else
            return null;
    }
}
