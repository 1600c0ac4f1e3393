package net.garrania.sshfinder.model;

/**
 * A credit shown in the about screen: a name, the link it opens and the url of its logo.
 */
public class Credit {
    private String name;
    private String link;
    private String logoUrl;

    public Credit(String name, String link, String logoUrl) {
        this.name = name;
        this.link = link;
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
