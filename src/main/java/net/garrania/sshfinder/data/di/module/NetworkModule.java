package net.garrania.sshfinder.data.di.module;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.bind.TypeAdapters$32;

import d.d.d.a_2;
import d.d.d.d_2;
import d.d.d.k;
import d.d.d.l;
import d.d.d.o;
import d.d.d.p;
import d.d.d.q;
import d.d.d.u;
import d.d.d.w;
import d.d.d.x;

import dagger.Module;
import dagger.Provides;

import h.a.a.a.d.g.c_2;

import java.io.File;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
     * Registers date handlers and LOWER_CASE_WITH_UNDERSCORES naming on the builder, then
     * assembles the factory list by hand and passes every builder setting to the constructor.
     */
    @Provides
    public k createGson() {
        l builder = new l();
        // Date(long) takes milliseconds since the epoch, so a JSON value of 1000 becomes one
        // second after the epoch.
        builder.a(Date.class, new p() {
            @Override
            public Object a(q json, Type typeOfT, o context) throws u {
                return new Date(json.a().j());
            }
        });
        // Writes a Date as its getTime() milliseconds, the same form the reader above expects.
        builder.a(Date.class, new x() {
            @Override
            public q a(Object src, Type typeOfSrc, w context) {
                Long time = ((Date) src).getTime();
                return ((TreeTypeAdapter.b_2) context).this$0.c.a(time);
            }
        });
        builder.c = d_2.LOWER_CASE_WITH_UNDERSCORES;
        // Collect the registered adapter factories in reverse order, then add the date adapters.
        int factoryCount = builder.e.size();
        // Plus 3 for the three date adapters added below, e.g. 2 factories and 1 hierarchy factory
        // give room for 6.
        int capacity = builder.f.size() + factoryCount + 3;
        List factories = new ArrayList<>(capacity);
        factories.addAll(builder.e);
        // After reversing, the last-registered factory comes first; hierarchy factories follow all
        // plain ones.
        Collections.reverse(factories);
        ArrayList hierarchyFactories = new ArrayList<>(builder.f);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);
        String datePattern = builder.h;
        int dateStyle = builder.i;
        int timeStyle = builder.j;
        addDateAdapters:
        {
            a_2 dateAdapter;
            a_2 timestampAdapter;
            a_2 sqlDateAdapter;
            // A non-blank pattern takes precedence. The styles are used only when the pattern is
            // null or blank.
            if (datePattern != null && !"".equals(datePattern.trim())) {
                dateAdapter = new a_2(Date.class, datePattern);
                timestampAdapter = new a_2(Timestamp.class, datePattern);
                sqlDateAdapter = new a_2(java.sql.Date.class, datePattern);
            } else {
                // With either style equal to 2, no date adapters are added at all.
                if (dateStyle == 2 || timeStyle == 2) {
                    break addDateAdapters;
                }
                dateAdapter = new a_2(Date.class, dateStyle, timeStyle);
                timestampAdapter = new a_2(Timestamp.class, dateStyle, timeStyle);
                sqlDateAdapter = new a_2(java.sql.Date.class, dateStyle, timeStyle);
            }
            factories.add(TypeAdapters.a(Date.class, dateAdapter));
            factories.add(new TypeAdapters$32(Timestamp.class, timestampAdapter));
            factories.add(new TypeAdapters$32(java.sql.Date.class, sqlDateAdapter));
        }
        // The combined list is built before this call so it already holds the date adapters. The
        // original lists are passed alongside it unchanged.
        return new k(builder.a, builder.c, builder.d_4, builder.g, builder.k, builder.o, builder.m, builder.n,
                builder.p, builder.l, builder.b, builder.h, builder.i, builder.j, builder.e, builder.f, factories);
    }

    @Provides
    public OkHttpClient createOkHttpClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE means this interceptor logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // 50 * 1024 * 1024 = 52428800 bytes of HTTP cache under the app's cache directory.
        Cache cache = new Cache(new File(context.getCacheDir(), "okhttp3cache"), 50 * 1024 * 1024);
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A separate client without a disk cache or write timeout. Its cookies are kept in
     * SharedPreferences, so they survive app restarts.
     */
    @Provides
    public c_2 createApiClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new c_2(client);
    }

    @Provides
    public Retrofit createRetrofit(OkHttpClient client, k gson) {
        // Retrofit requires the base URL to end with "/", or build() throws.
        return new Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }
}
