/*
 * Defines the shared state and contract for providers that create accounts on a site in two steps:
 * scrapePage stores page values in properties, then createAccount posts them and leaves its
 * outcome in result or errorMessage. Because createAccount reads what scrapePage wrote, a
 * successful scrape must come first.
 */
package net.garrania.sshfinder.modelprovider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.garrania.sshfinder.domain.server.Server;

import okhttp3.OkHttpClient;

public abstract class BaseModelProvider {

    protected HashMap<String, String> properties;
    protected String result;
    protected String errorMessage;
    protected OkHttpClient client;
    protected byte[] firstBytes;
    protected byte[] secondBytes;

    /**
     * Sets 45-second connect and read timeouts, stores the client in the shared field and also
     * returns it, so subclasses can derive their own client from it.
     */
    protected OkHttpClient createHttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .build();

        return client;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    // 0 selects the first buffer, any other number the second
    public byte[] getBytes(int number) {
        if (number == 0) {
            return firstBytes;
        } else {
            return secondBytes;
        }
    }

    public String getResult() {
        return result;
    }

    public void clearBytes() {
        firstBytes = null;
        secondBytes = null;
    }

    public abstract boolean scrapePage(String address);

    public abstract boolean createAccount(String... parameters);

    public abstract ArrayList<Server> fetchServers(String address);
}
