/*
 * Declares the Retrofit GET call that fetches the full list of Server objects.
 */
package net.garrania.sshfinder.domain.server;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ServerRepository {

    @GET("ssh/all?pro=false")
    Call<List<Server>> getAllServer();

}
