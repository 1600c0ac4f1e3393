/*
 * Static factory sharing one OkHttpClient among all Retrofit instances, so every API built here
 * uses the same connection pool, timeouts and cookie jar. init stores the client, and each build
 * call wraps it with JSON conversion and RxJava 2 return types.
 */
package net.garrania.sshfinder.data.network;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit instances for the backend on one client, whose cookies are kept in
 * SharedPreferences. init must run first (SSHFinder.onCreate).
 */
public class RetrofitFactory {
    private static OkHttpClient client;

    public static void init(Context context) {
        // Cookies go to a memory cache backed by SharedPreferences; calling init again replaces
        // the client for later builds only, not for Retrofits already made.
        client = new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context)))
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The base URL must end with "/".
     */
    public static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
