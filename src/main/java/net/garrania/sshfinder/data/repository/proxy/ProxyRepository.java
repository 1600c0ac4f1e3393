package net.garrania.sshfinder.data.repository.proxy;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.data.repository.proxy.local.ProxyDao;
import net.garrania.sshfinder.data.repository.proxy.local.ProxyEntity;
import net.garrania.sshfinder.data.repository.proxy.remote.ProxyAPI;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.proxy.ProxyDataSource;
import net.garrania.sshfinder.domain.proxy.ProxyService;

/**
 * Proxies: the list stored in the database, and fetched from the backend (which replaces the
 * stored list). No proxy list is bundled, so the initial list is the first fetch.
 */
public class ProxyRepository implements ProxyDataSource {
    public final ProxyDao proxyDao;
    public final ProxyAPI proxyAPI;

    public ProxyRepository(ProxyDao proxyDao, ProxyAPI proxyAPI) {
        this.proxyDao = proxyDao;
        this.proxyAPI = proxyAPI;
    }

    @Override
    public Single<List<Proxy>> getProxyList() {
        return proxyDao.getAll().map(entities -> {
            List<Proxy> proxies = new ArrayList<>();
            for (ProxyEntity entity : entities) proxies.add(entity.toDomain());
            return proxies;
        });
    }

    /**
     * The rules of ProxyService.filterProxy: a null or "All" criterion matches every proxy, the
     * others must match exactly.
     */
    @Override
    public Single<List<Proxy>> filterProxy(List<Proxy> proxies, String provider, String location, String type) {
        return Single.fromCallable(() -> new ProxyService().filterProxy(proxies, provider, location, type));
    }

    @Override
    public Single<List<Proxy>> fetchProxyList() {
        return proxyAPI.getAllProxy().flatMap(proxies -> {
            List<ProxyEntity> entities = new ArrayList<>();
            for (Proxy proxy : proxies) entities.add(new ProxyEntity(proxy));
            return proxyDao.deleteAll().andThen(proxyDao.insert(entities)).toSingleDefault(proxies);
        });
    }

    @Override
    public Completable loadInitialProxyListToDb() {
        return fetchProxyList().ignoreElement();
    }
}
