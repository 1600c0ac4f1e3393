/*
 * Dagger module for stored and remote data. One database per component feeds the three DAOs, and
 * NetworkModule's Retrofit feeds the two APIs; these combine into ServerRepository and
 * ProxyRepository behind the domain data-source interfaces. Only the database is scoped, so every
 * other binding here is built anew for each injection that asks for it.
 */
package net.garrania.sshfinder.data.di.module;

import android.content.Context;

import androidx.room.Room;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.garrania.sshfinder.data.config.AdsData;
import net.garrania.sshfinder.data.config.AppConstant;
import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.data.repository.AppDatabase;
import net.garrania.sshfinder.data.repository.proxy.ProxyRepository;
import net.garrania.sshfinder.data.repository.proxy.local.ProxyDao;
import net.garrania.sshfinder.data.repository.proxy.remote.ProxyAPI;
import net.garrania.sshfinder.data.repository.server.ServerRepository;
import net.garrania.sshfinder.data.repository.server.local.SSHServerDao;
import net.garrania.sshfinder.data.repository.server.local.VPNServerDao;
import net.garrania.sshfinder.data.repository.server.remote.ServerAPI;
import net.garrania.sshfinder.domain.proxy.ProxyDataSource;
import net.garrania.sshfinder.domain.server.ServerDataSource;

import retrofit2.Retrofit;

/**
 * The data side: the Room database and its DAOs, the backend APIs, the server and proxy data
 * sources, and the ad unit ids. Needs a Context from the component, and NetworkModule's Retrofit.
 */
@Module
public class DataModule {
    /**
     * File name Room opens in the app's database directory; changing it opens a different file and
     * leaves the stored lists in the old one.
     */
    public static final String DATABASE_NAME = "sshfinder.db";

    @Provides
    @Singleton
    public AppDatabase provideAppDatabase(Context context) {
        // Scoped @Singleton so all DAOs share this one Room database instead of each opening its
        // own.
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME).build();
    }

    @Provides
    public SSHServerDao provideSSHServerDao(AppDatabase database) {
        return database.sshServerDao();
    }

    @Provides
    public VPNServerDao provideVPNServerDao(AppDatabase database) {
        return database.vpnServerDao();
    }

    @Provides
    public ProxyDao provideProxyDao(AppDatabase database) {
        return database.proxyDao();
    }

    @Provides
    public ServerAPI provideServerAPI(Retrofit retrofit) {
        // Retrofit builds an implementation of the interface's annotated calls on the shared
        // client and base URL.
        return retrofit.create(ServerAPI.class);
    }

    @Provides
    public ProxyAPI provideProxyAPI(Retrofit retrofit) {
        return retrofit.create(ProxyAPI.class);
    }

    @Provides
    public ServerDataSource provideServerDataSource(SSHServerDao sshServerDao, VPNServerDao vpnServerDao, ServerAPI serverAPI) {
        // The bundled list path is taken from ProxyQueryFactory at this moment, so its storage
        // directory must already be set when the first server data source is injected.
        return new ServerRepository(sshServerDao, vpnServerDao, serverAPI, ProxyQueryFactory.getServerListFile());
    }

    @Provides
    public ProxyDataSource provideProxyDataSource(ProxyDao proxyDao, ProxyAPI proxyAPI) {
        return new ProxyRepository(proxyDao, proxyAPI);
    }

    /**
     * The app's own ad units (AppConstant).
     */
    @Provides
    public AdsData provideAdsData() {
        // Unscoped, so every injection gets a separate AdsData holding the same four ids.
        AdsData adsData = new AdsData();
        adsData.setMainBanner(AppConstant.ADMOB_MAIN_BANNER_ID);
        adsData.setCreateBanner(AppConstant.ADMOB_CREATE_BANNER_ID);
        adsData.setCreateInterstitial(AppConstant.ADMOB_CREATE_INTERSTITIAL_ID);
        adsData.setStartAppId(AppConstant.STARTAPP_ID);
        return adsData;
    }
}
