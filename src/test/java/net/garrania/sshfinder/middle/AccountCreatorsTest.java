/*
 * Runs one account creation per site parameter through AccountCreatorService and checks the stored
 * list around it. Each run first stores an older account straight through
 * CreatedAccountRepository. It then fetches the page, creates an account under a fresh username,
 * and checks that the account is listed first before deleting it again. StandIn.start() is called
 * once for the class, before any run.
 */
package net.garrania.sshfinder.middle;

import static net.garrania.sshfinder.presentation.Screens.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;
import java.util.List;

import net.garrania.sshfinder.domain.account.AccountCreatorService;
import net.garrania.sshfinder.domain.account.CreateAccountDto;
import net.garrania.sshfinder.domain.account.CreatedAccount;
import net.garrania.sshfinder.domain.account.CreatedAccountRepository;
import net.garrania.sshfinder.domain.account.PageData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import standin.StandIn;

/**
 * AccountCreatorService with its own creators (vpnudp and sunssh, on the stand-in hosts vpnudp.com
 * and sunssh.com) and one of those that hand on to a classic provider (whose own code ProvidersTest covers).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AccountCreatorsTest {
    /**
     * The name pattern {1} labels each run with its provider.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> sites() {
        return Arrays.asList(new Object[][]{
                {"http://www.jetssh.com/ssh-server-30-days/id1", "JetSSH", "Indonesia 1"},
                {"http://vpnudp.com/server/sg1", "VPNUDP", "Singapore 1"},
                {"http://www.sunssh.com/server/sg1", "SunSSH", "Singapore 1"},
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
        // Written by a separate repository instance with id 0, so the service must read rows
        // stored outside it.
        repository.add(new CreatedAccount(0, "older", "pw", "h", "c", "e", "Other", "raw"));
        AccountCreatorService service = new AccountCreatorService(context);
        String user = newUser();
        PageData page = service.getPageData(url);
        // create uses the creator that getPageData picked on the line before.
        CreatedAccount made = service.create(new CreateAccountDto(user, "secret1"));

        assertTrue(page.getTitle(), page.getTitle().contains(title));
        // The created name need only end with the requested one, so a site may add a prefix.
        assertTrue(made.getUsername(), made.getUsername().endsWith(user));
        assertEquals("secret1", made.getPassword());
        assertEquals(provider, made.getProvider());
        assertFalse(made.getHost().isEmpty());
        assertFalse(made.getExpired().isEmpty());

        List<CreatedAccount> all = service.findAllCreatedAccount();
        // Two rows: the older account and the new one.
        assertEquals(2, all.size());
        // Newest first: the new account is at index 0, stored together with its raw text.
        assertEquals(made.getUsername(), all.get(0).getUsername());
        assertEquals(made.getRaw(), all.get(0).getRaw());
        assertEquals("older", all.get(1).getUsername());

        assertTrue(service.deleteCreatedAccount(all.get(0).getId()));
        // A second delete of the same id finds no row and returns false.
        assertFalse(service.deleteCreatedAccount(all.get(0).getId()));
        assertEquals(Arrays.asList("older"), Arrays.asList(service.findAllCreatedAccount().get(0).getUsername()));
    }
}
