/*
 * Proxy subtype used as the element type of the HTTPS proxy list endpoint.
 */
package net.garrania.sshfinder.domain.proxy;

public class HttpsProxy extends Proxy {

    public HttpsProxy() {
    }

    public HttpsProxy(String host, int[] port, String provider, String location, String type) {
        // Hands its arguments to Proxy in a different order, with location ahead of provider and
        // null between them.
        super(host, port, location, null, provider);
        this.type = type;
    }
}
