package h.a.a.a.d.g;

import okhttp3.OkHttpClient;

/**
 * The API client NetworkModule provides: an OkHttpClient whose cookies persist across app starts.
 */
public class c_2 {
    public final OkHttpClient client;

    public c_2(OkHttpClient client) {
        this.client = client;
    }
}
