/*
 * Lombok data holder of a page URL, username, password and capthca text.
 */
package net.garrania.sshfinder.domain.provider;

import lombok.Data;

@Data
public class CreateParam {
    public String createPageUrl;
    public String username;
    public String password;
    public String capthca;
}
