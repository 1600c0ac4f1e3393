/*
 * Proxy subtype used as the element type of the HTTP proxy list endpoint.
 */
package net.garrania.sshfinder.domain.proxy;

public class HttpProxy extends Proxy {

    public HttpProxy() {
    }

    public HttpProxy(String host, int[] port, String provider, String location, String type) {
        // Hands its arguments to Proxy in a different order, with location ahead of provider and
        // null between them.
        super(host, port, location, null, provider);
        this.type = type;
    }
}
