package net.garrania.sshfinder.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;
import java.util.List;

import net.garrania.sshfinder.domain.account.AccountCreator;
import net.garrania.sshfinder.domain.account.AccountCreatorService;
import net.garrania.sshfinder.domain.account.CreateAccountDto;
import net.garrania.sshfinder.domain.account.CreatedAccount;
import net.garrania.sshfinder.domain.account.CreatedAccountRepository;
import net.garrania.sshfinder.domain.account.PageData;
import net.garrania.sshfinder.domain.account.creators.SunSshAccountCreator;
import net.garrania.sshfinder.domain.account.creators.VpnUdpAccountCreator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import standin.StandIn;

/** Each provider domain of AccountCreatorService, through its stand-in site. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AccountCreatorsTest {
    // The stand-in has no vpnudp or sunssh site: their creators run on the site of the sibling
    // they follow (sshudp, speedssh), called directly since the service would pick the sibling.
    @Parameters(name = "{0}")
    public static List<Object[]> sites() {
        return Arrays.asList(new Object[][]{
                {"http://sshudp.com/server/sg1", "SSHUDP", "Singapore 1"},
                {"http://www.jetssh.com/ssh-server-30-days/id1", "JetSSH", "Indonesia 1"},
                {"http://www.speedssh.com/server-month/sg1", "SpeedSSH", "Singapore 1"},
                {"http://www.portssh.com/server/sg1", "PortSSH", "Singapore 1"},
                {"http://www.cloudssh.us/server/ssh/us1", "CloudSSH", "United States 1"},
                {"https://www.mytunneling.com/ssh-server-7days/us1", "MyTunneling", "US 1"},
                {"http://www.vpnjantit.com/create-free-account.html?server=sg1&type=SSH", "VPNJantit", "Singapore 1"},
                {"http://goodssh.com/server/7/sg1", "GoodSSH", "Singapore 1"},
                {"http://servervpn.net/server/us1", "ServerVPN", "US 1"},
                {"http://free-ssh.xyz/server/sg1.php", "Free-SSH.xyz", "Singapore 1"},
                {"vpnudp http://sshudp.com/server/sg1", "VPNUDP", "Singapore 1"},
                {"sunssh http://www.speedssh.com/server/sg1", "SunSSH", "Singapore 1"},
        });
    }

    private final String url;
    private final String provider;
    private final String title;
    private final Context context = ApplicationProvider.getApplicationContext();

    public AccountCreatorsTest(String url, String provider, String title) {
        this.url = url;
        this.provider = provider;
        this.title = title;
    }

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void createsStoresListsNewestFirstAndDeletes() throws Exception {
        CreatedAccountRepository repository = new CreatedAccountRepository(context);
        repository.add(new CreatedAccount(0, "older", "pw", "h", "c", "e", "Other", "raw"));
        AccountCreatorService service = new AccountCreatorService(context);
        String user = "mid" + Long.toString(System.nanoTime() % 1000000, 36);
        CreateAccountDto dto = new CreateAccountDto(user, "secret1");

        CreatedAccount made;
        PageData page;
        if (url.contains(" ")) {
            AccountCreator creator = url.startsWith("vpnudp") ? new VpnUdpAccountCreator() : new SunSshAccountCreator();
            page = creator.getCreatePageData(url.split(" ")[1]);
            made = creator.create(dto);
            repository.add(made);
        } else {
            page = service.getPageData(url);
            made = service.create(dto);
        }

        assertTrue(page.getTitle(), page.getTitle().contains(title));
        assertTrue(made.getUsername(), made.getUsername().endsWith(user));
        assertEquals("secret1", made.getPassword());
        assertEquals(provider, made.getProvider());
        assertFalse(made.getHost().isEmpty());
        assertFalse(made.getExpired().isEmpty());

        List<CreatedAccount> all = service.findAllCreatedAccount();
        assertEquals(2, all.size());
        assertEquals(made.getUsername(), all.get(0).getUsername());
        assertEquals(made.getRaw(), all.get(0).getRaw());
        assertEquals("older", all.get(1).getUsername());

        assertTrue(service.deleteCreatedAccount(all.get(0).getId()));
        assertFalse(service.deleteCreatedAccount(all.get(0).getId()));
        assertEquals(Arrays.asList("older"), Arrays.asList(service.findAllCreatedAccount().get(0).getUsername()));
    }
}
