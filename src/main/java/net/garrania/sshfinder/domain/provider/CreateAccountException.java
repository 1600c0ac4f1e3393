/*
 * Checked exception, a subtype of IOException, that carries only a message.
 */
package net.garrania.sshfinder.domain.provider;

import java.io.IOException;

public class CreateAccountException extends IOException {
    public CreateAccountException(String message) {
        super(message);
    }
}
