/*
 * Unchecked error for a helper URL that matches no account creator. It is a NullPointerException
 * subtype.
 */
package net.garrania.sshfinder.domain.account;

public class CreatorNotSupportedException extends NullPointerException {
    public CreatorNotSupportedException() {
    }

    public CreatorNotSupportedException(String s) {
        super(s);
    }
}
