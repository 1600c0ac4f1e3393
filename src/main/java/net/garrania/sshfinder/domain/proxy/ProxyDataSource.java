package net.garrania.sshfinder.domain.proxy;

import f.b.b_2;
import f.b.u;

import java.util.List;

/**
 * The three filter criteria match the provider, location and type values that GetProxyPropertyList
 * collects.
 */
public interface ProxyDataSource {
    u<List<Proxy>> getProxyList();
    u<List<Proxy>> filterProxy(List<Proxy> proxies, String provider, String location, String type);
    u<List<Proxy>> fetchProxyList();
    b_2 loadInitialProxyListToDb();
}
