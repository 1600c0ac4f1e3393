package net.garrania.sshfinder.model;

/**
 * A created account as AppStore stores it (JSON): when it was made, the provider's reply and the
 * provider's host name.
 */
public class Akun {
    private String dateCreated;
    private String content;
    private String provider;

    public Akun(String dateCreated, String content, String provider) {
        this.dateCreated = dateCreated;
        this.content = content;
        this.provider = provider;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getContent() {
        return content;
    }

    public String getProvider() {
        return provider;
    }
}
