package net.garrania.sshfinder.presentation.home.list;

import lombok.Data;

/**
 * One credit row: its title, the page it opens and an optional icon.
 */
@Data
public class Credit {
    public String title;
    public String url;
    public String iconUrl;
}
