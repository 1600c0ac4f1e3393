package net.garrania.sshfinder.domain.account;

import lombok.Data;

/**
 * What a provider's create page shows before an account is made: its title and any message.
 */
@Data
public class PageData {
    public String title;
    public String message;
}
