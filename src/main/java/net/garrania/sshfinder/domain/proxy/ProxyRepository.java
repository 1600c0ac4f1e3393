/*
 * Retrofit endpoints for proxy lists, each relative to the base URL given when Retrofit is built.
 * Each returns an unexecuted Call.
 */
package net.garrania.sshfinder.domain.proxy;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ProxyRepository {
    @GET("proxy")
    Call<List<Proxy>> getAllProxy();

    @GET("proxy/http/all")
    Call<List<HttpProxy>> getHttpProxy();

    @GET("proxy/https/all")
    Call<List<HttpsProxy>> getHttpsProxy();

    @GET("proxy/squid/all")
    Call<List<SquidProxy>> getSquidProxy();
}
