/*
 * Declares Retrofit GET endpoints that each emit one list of Proxy objects through an RxJava
 * Single: all proxies, or only the http, https or squid lists.
 */
package net.garrania.sshfinder.data.repository.proxy.remote;

import io.reactivex.Single;

import java.util.List;

import net.garrania.sshfinder.domain.proxy.Proxy;

import retrofit2.http.GET;

public interface ProxyAPI {

    @GET("proxy")
    Single<List<Proxy>> getAllProxy();

    @GET("proxy/http/all")
    Single<List<Proxy>> getHttpProxy();

    @GET("proxy/https/all")
    Single<List<Proxy>> getHttpsProxy();

    @GET("proxy/squid/all")
    Single<List<Proxy>> getSquidProxy();
}
