/*
 * Declares reactive proxy operations that return a Single list, plus filtering by provider,
 * location and type and an initial load that reports only completion.
 */
package net.garrania.sshfinder.domain.proxy;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ProxyDataSource {
    Single<List<Proxy>> getProxyList();
    Single<List<Proxy>> filterProxy(List<Proxy> proxies, String provider, String location, String type);
    Single<List<Proxy>> fetchProxyList();
    Completable loadInitialProxyListToDb();
}
