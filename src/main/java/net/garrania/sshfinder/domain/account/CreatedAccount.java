package net.garrania.sshfinder.domain.account;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An account made on a provider's site, as stored by CreatedAccountRepository. raw keeps the
 * site's reply text.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CreatedAccount {
    public long id;
    public String username;
    public String password;
    public String host;
    public String created;
    public String expired;
    public String provider;
    public String raw;

    @Override
    public String toString() {
        return "Username: " + username + "\nPassword: " + password + "\nHost: " + host
                + "\nExpired: " + expired;
    }
}
