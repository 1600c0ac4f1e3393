/*
 * Dagger module for the home screens: it builds each presenter from DataModule's data sources and
 * the event channel bound elsewhere in the component. All four are @Singleton, so they live as
 * long as the component, and every screen injected from it sees the same instance and its state.
 */
package net.garrania.sshfinder.data.di.module;

import app.core.main.data.bus.EventChannel;
import app.core.main.ui.home.HomePresenter;
import app.core.main.ui.home.HomeView;
import app.shared.core.ui.home.proxy.ProxyListPresenter;
import app.shared.core.ui.home.proxy.ProxyListView;
import app.shared.core.ui.home.ssh.SshListPresenter;
import app.shared.core.ui.home.ssh.SshListView;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.garrania.sshfinder.data.event.AppEvent;
import net.garrania.sshfinder.domain.proxy.ProxyDataSource;
import net.garrania.sshfinder.domain.server.ServerDataSource;
import net.garrania.sshfinder.presentation.home.vpn.VPNListPresenter;
import net.garrania.sshfinder.presentation.home.vpn.VPNListView;

/**
 * What the home screens read. A list's presenter is one for the app, so the list fragment and the
 * filter view above it share it.
 */
@Module
public class HomeModule {

    @Provides
    @Singleton
    public HomePresenter<HomeView> provideHomePresenter(ServerDataSource serverDataSource, ProxyDataSource proxyDataSource) {
        // HomePresenter takes both data sources, so it can reach servers and proxies together.
        return new HomePresenter<>(serverDataSource, proxyDataSource);
    }

    @Provides
    @Singleton
    public SshListPresenter<SshListView> provideSshListPresenter(ServerDataSource dataSource, EventChannel<AppEvent> eventBus) {
        // Since the ServerDataSource binding is unscoped, this presenter holds a different
        // repository object from the one the VPN presenter gets.
        return new SshListPresenter<>(dataSource, eventBus);
    }

    @Provides
    @Singleton
    public VPNListPresenter<VPNListView> provideVPNListPresenter(ServerDataSource dataSource, EventChannel<AppEvent> eventBus) {
        return new VPNListPresenter<>(dataSource, eventBus);
    }

    @Provides
    @Singleton
    public ProxyListPresenter<ProxyListView> provideProxyListPresenter(ProxyDataSource dataSource, EventChannel<AppEvent> eventBus) {
        return new ProxyListPresenter<>(dataSource, eventBus);
    }
}
