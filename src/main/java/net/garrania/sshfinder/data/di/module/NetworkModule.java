/*
 * Dagger module that builds the networking stack. The Gson provider reads and writes dates as
 * epoch milliseconds and uses snake_case JSON keys. Retrofit is built from that Gson and from the
 * disk-cached OkHttpClient, with RxJava2 call adapters. ApiClient gets its own OkHttpClient with a
 * persistent cookie jar, so it shares no cache, cookies or client with Retrofit. No provider
 * carries a scope annotation, so Dagger calls each one again for every injection that asks for it.
 */
package net.garrania.sshfinder.data.di.module;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.garrania.sshfinder.data.network.ApiClient;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    public NetworkModule() {

    }

    /**
     * Registers date handlers and LOWER_CASE_WITH_UNDERSCORES naming on the builder.
     */
    @Provides
    public Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Treats the JSON value as milliseconds since the epoch, so 0 becomes the epoch
                // start; an object or array makes getAsJsonPrimitive throw.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        builder.registerTypeAdapter(Date.class, new JsonSerializer() {
            @Override
            public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                // Writes the date back as its epoch-millisecond long, the same form the
                // deserializer reads, so values round-trip.
                Long time = ((Date) src).getTime();
                return context.serialize(time);
            }
        });
        // Maps a field such as startAppId to the JSON key start_app_id.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create();
    }

    @Provides
    public OkHttpClient createOkHttpClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Disk cache in the app cache directory, capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        Cache cache = new Cache(new File(context.getCacheDir(), "okhttp3cache"), 50 * 1024 * 1024);
        // Connecting may take up to 45 seconds, and each read or write up to 30.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    public ApiClient createApiClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // SetCookieCache holds cookies in memory and SharedPrefsCookiePersistor saves them, so
        // sessions outlive a process restart.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        // This client has no disk cache and sets no write timeout, so OkHttp's default write
        // timeout applies.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new ApiClient(client);
    }

    @Provides
    public Retrofit createRetrofit(OkHttpClient client, Gson gson) {
        // Retrofit rejects a base URL that does not end in a slash; relative endpoint paths
        // resolve against it.
        return new Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }
}
