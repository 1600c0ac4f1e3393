/*
 * Lombok data holder with a numeric id, raw text, credentials, host, created and expired strings,
 * and provider.
 */
package net.garrania.sshfinder.domain.provider;

import lombok.Data;

@Data
public class CreateResult {
    public long id;
    public String raw;
    public String username;
    public String password;
    public String host;
    public String created;
    public String expired;
    public String provider;
}
