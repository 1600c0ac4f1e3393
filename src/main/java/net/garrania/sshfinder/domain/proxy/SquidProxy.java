/*
 * Proxy subtype for Squid entries. Its two constructors fill Proxy in different ways.
 */
package net.garrania.sshfinder.domain.proxy;

public class SquidProxy extends Proxy {
    public SquidProxy() {
    }

    /**
     * Passes ip to Proxy with null in the last two slots, then sets location and type itself.
     */
    public SquidProxy(String host, String ip, int[] port, String location, String type) {
        super(host, ip, port, null, null);
        this.location = location;
        this.type = type;
    }

    public SquidProxy(String host, int[] port, String provider, String location, String type) {
        // Same argument order as HttpProxy: location ahead of provider, with null between them.
        super(host, port, location, null, provider);
        this.type = type;
    }
}
