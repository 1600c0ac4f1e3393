package net.garrania.sshfinder.data.network;

import okhttp3.OkHttpClient;

/**
 * The API client NetworkModule provides: an OkHttpClient whose cookies persist across app starts.
 */
public class ApiClient {
    public final OkHttpClient client;

    public ApiClient(OkHttpClient client) {
        this.client = client;
    }
}
