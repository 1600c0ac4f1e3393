/*
 * Fetches the server list from a backend JSON API through Retrofit and Gson. Account creation and
 * page scraping are not supported and return false.
 */
package net.garrania.sshfinder.modelprovider;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.storage.AppStore;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class SSHFinderBackend extends BaseModelProvider {

    private static Retrofit retrofit;
    private static OkHttpClient httpClient;

    public SSHFinderBackend(){
        // The client is static, so each new instance replaces the one shared by all instances.
        httpClient = AppStore.getHttpClient().newBuilder().build();
    }

    @Override
    public ArrayList<Server> fetchServers(String url) {
        ArrayList<Server> servers = new ArrayList<>();
        try {
            // A new Retrofit is built on each call. A base URL not ending in "/" makes the builder
            // throw; the catch then leaves the empty list as the result.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .client(httpClient)
                    .build();

            SSHFinderBackendServerAccessor accessor = retrofit.create(SSHFinderBackendServerAccessor.class);
            Call<ArrayList<Server>> call = accessor.getServers();
            Response<ArrayList<Server>> response = call.execute();
            // body() is null for a non-2xx reply, so the result can be null as well as an empty
            // list.
            servers = response.body();

            System.out.println(servers != null ? "SSHFinderBackend Get Server total " + servers.size() : "null");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servers;
    }

    @Override
    public boolean createAccount(String... args) {
        return false;
    }

    @Override
    public boolean scrapePage(final String url) {
        return false;
    }

    interface SSHFinderBackendServerAccessor {
        /**
         * The leading slash resolves this path from the host root, dropping any path in the base
         * URL.
         */
        @GET("/ssh/all?pro=false")
        Call<ArrayList<Server>> getServers();
    }
}
