/*
 * Declares two Retrofit GET calls, for the VPN and SSH server lists, each emitting one parsed list
 * through an RxJava Single.
 */
package net.garrania.sshfinder.data.repository.server.remote;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

public interface ServerAPI {
    @GET("vpn/all?pro=true")
    Single<List<ServerResponse>> getAllVPNServer();
    @GET("ssh/all?pro=true")
    Single<List<ServerResponse>> getAllSSHServer();
}
