/*
 * Checked error for a failed account creation. Its message is passed on to IOException.
 */
package net.garrania.sshfinder.domain.account;

import java.io.IOException;

public class CreateAccountException extends IOException {
    public CreateAccountException(String message) {
        super(message);
    }
}
