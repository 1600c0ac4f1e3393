package net.garrania.sshfinder.presentation;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.proxy.ProxyService;

/**
 * The proxy list of the backend, with the last list got kept in a file.
 */
public class ProxyRepository {
    private ProxyService proxyService = new ProxyService();

    /**
     * Gets the list from the backend and stores it in storageFile.
     */
    public List<Proxy> fetch(File storageFile) throws IOException {
        List<Proxy> proxies = proxyService.getAllProxy();
        if (proxies == null)
            throw new IOException("The server sent no proxy list");
        proxyService.saveToStorage(storageFile, proxies);
        return proxies;
    }

    /**
     * The list stored by the last fetch, or null when there is none.
     */
    public List<Proxy> load(File storageFile) throws IOException, ClassNotFoundException {
        return proxyService.loadFromStorage(storageFile);
    }

    public List<Proxy> filter(List<Proxy> proxies, String provider, String location, String type) {
        return proxyService.filterProxy(proxies, provider, location, type);
    }
}
