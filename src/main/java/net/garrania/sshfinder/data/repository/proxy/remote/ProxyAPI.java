package net.garrania.sshfinder.data.repository.proxy.remote;

import f.b.u;

import java.util.List;

import net.garrania.sshfinder.domain.proxy.Proxy;

import retrofit2.http.GET;

/**
 * Paths resolve against the Retrofit base URL, and every endpoint yields a list of Proxy.
 */
public interface ProxyAPI {

    @GET("proxy")
    u<List<Proxy>> getAllProxy();

    @GET("proxy/http/all")
    u<List<Proxy>> getHttpProxy();

    @GET("proxy/https/all")
    u<List<Proxy>> getHttpsProxy();

    @GET("proxy/squid/all")
    u<List<Proxy>> getSquidProxy();
}
