/*
 * Contract for provider-specific creators: first fetch the create page's data, then submit the
 * form to create the account.
 */
package net.garrania.sshfinder.domain.account;

import java.io.IOException;

public abstract class AccountCreator {
    public abstract PageData getCreatePageData(String helperUrl) throws IOException;

    public abstract CreatedAccount create(CreateAccountDto accountElementsDto) throws IOException;
}
