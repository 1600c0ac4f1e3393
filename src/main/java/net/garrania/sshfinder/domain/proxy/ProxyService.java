/*
 * Fetches the proxy list from the API, filters it in memory, and caches it on disk with Java
 * serialization. saveToStorage and loadFromStorage work as a pair: the file holds one serialized
 * list, which is read back as an ArrayList.
 */
package net.garrania.sshfinder.domain.proxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.data.config.ApiConfig;
import net.garrania.sshfinder.data.network.RetrofitFactory;

public class ProxyService {

    public List<Proxy> getAllProxy() throws IOException, NullPointerException {
        // Config is initialised before baseUrl is read. execute() blocks the calling thread, and
        // body() is null when the response is not successful.
        ApiConfig.init();
        return RetrofitFactory.build(ApiConfig.baseUrl())
                .create(ProxyRepository.class).getAllProxy().execute().body();
    }

    public List<Proxy> filterProxy(List<Proxy> proxies, String provider, String location, String type) {
        List<Proxy> filteredProxies = new ArrayList<>();
        for (Proxy proxy : proxies) {
            // A null or "All" value turns off that criterion, and a proxy is kept only when all
            // three pass. For example, provider "All", location null and type "http" keep only the
            // proxies whose type equals "http".
            if (!((provider == null || provider.equals("All") || proxy.getProvider().equals(provider)) &&
                    (location == null || location.equals("All") || proxy.getLocation().equals(location)) &&
                    (type == null || type.equals("All") || proxy.getType().equals(type))))
                continue;
            filteredProxies.add(proxy);
        }
        return filteredProxies;
    }

    public void saveToStorage(File storageFile, List<Proxy> proxies) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(storageFile);
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
        objectOutputStream.writeObject(proxies);
        objectOutputStream.close();
        fileOutputStream.close();
    }

    public List<Proxy> loadFromStorage(File storageFile) throws IOException, ClassNotFoundException {
        // A missing cache file returns null rather than an empty list, so callers can tell "no
        // cache" apart from "empty cache".
        if (!storageFile.exists())
            return null;

        InputStream inputStream = new FileInputStream(storageFile);
        return loadFromStorage(inputStream);
    }

    private List<Proxy> loadFromStorage(InputStream inputStream) throws IOException, ClassNotFoundException {
        ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
        // Expects the single list object that saveToStorage writes.
        ArrayList<Proxy> proxies = (ArrayList) objectInputStream.readObject();
        objectInputStream.close();
        inputStream.close();
        return proxies;
    }
}
