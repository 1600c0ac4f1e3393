/*
 * Tests two failure paths of AccountCreatorService: a page URL no creator handles, and a site that
 * refuses the username. getPageData picks the creator for a URL, and create then uses whatever
 * creator that call left in place, so the order of calls matters.
 */
package net.garrania.sshfinder.middle;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import net.garrania.sshfinder.domain.account.AccountCreatorService;
import net.garrania.sshfinder.domain.account.CreateAccountDto;
import net.garrania.sshfinder.domain.account.CreateAccountException;
import net.garrania.sshfinder.domain.account.CreatorNotSupportedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountCreatorServiceTest {
    private final AccountCreatorService service = new AccountCreatorService(ApplicationProvider.getApplicationContext());

    @Test
    public void unknownSiteIsNotSupportedAndClearsTheEarlierCreator() throws Exception {
        StandIn.start();
        service.getPageData("http://www.portssh.com/server/sg1");
        // This URL's site has no creator, so getPageData throws.
        assertThrows(CreatorNotSupportedException.class, () -> service.getPageData("http://www.fastssh.com/page/x"));
        // The failed lookup also cleared the creator picked on the line before, so create fails
        // with a NullPointerException instead of using it.
        assertThrows(NullPointerException.class, () -> service.create(new CreateAccountDto("someone", "pw")));
    }

    @Test
    public void refusedAccountGivesTheSiteMessageAndIsNotStored() throws Exception {
        StandIn.start();
        service.getPageData("http://www.jetssh.com/ssh-server-3-days/id1");
        CreateAccountException e = assertThrows(CreateAccountException.class,
                () -> service.create(new CreateAccountDto("admin", "pw")));
        // The site's own refusal text is carried in the exception's message.
        assertTrue(e.getMessage(), e.getMessage().contains("Username sudah digunakan"));
        // A refused account adds nothing to the created-account list.
        assertTrue(service.findAllCreatedAccount().isEmpty());
    }
}
