/*
 * Dagger component that joins NetworkModule, DataModule, HomeModule and CreateModule into one
 * graph, with @Singleton bindings living as long as the component. Injector builds it through
 * Factory, then calls the inject method whose parameter matches a screen's class.
 */
package net.garrania.sshfinder.data.di;

import android.content.Context;

import app.core.main.ui.home.proxy.ProxyFilterView;
import app.core.main.ui.home.ssh.SshFilterView;
import app.core.main.ui.home.vpn.VpnFilterView;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

import net.garrania.sshfinder.data.di.module.CreateModule;
import net.garrania.sshfinder.data.di.module.DataModule;
import net.garrania.sshfinder.data.di.module.HomeModule;
import net.garrania.sshfinder.data.di.module.NetworkModule;
import net.garrania.sshfinder.presentation.MainActivity;
import net.garrania.sshfinder.presentation.create.CreateActivity;
import net.garrania.sshfinder.presentation.create.CreateNativeFragment;
import net.garrania.sshfinder.presentation.home.HomeFragment;
import net.garrania.sshfinder.presentation.home.proxy.ProxyListFragment;
import net.garrania.sshfinder.presentation.home.ssh.SSHListFragment;
import net.garrania.sshfinder.presentation.home.vpn.VPNListFragment;

/**
 * The program's injection, built by Injector for the application's Context. Each class with
 * @Inject fields has an inject method here; BaseActivity and BaseFragment call it.
 */
@Singleton
@Component(modules = {NetworkModule.class, DataModule.class, HomeModule.class, CreateModule.class})
public interface AppComponent {
    // Injector finds these by reflection with the exact runtime class, so a subclass of a listed
    // type matches no inject method and stays uninjected.
    void inject(MainActivity activity);

    void inject(HomeFragment fragment);

    void inject(SSHListFragment fragment);

    void inject(VPNListFragment fragment);

    void inject(ProxyListFragment fragment);

    void inject(SshFilterView view);

    void inject(VpnFilterView view);

    void inject(ProxyFilterView view);

    void inject(CreateActivity activity);

    void inject(CreateNativeFragment fragment);

    @Component.Factory
    interface Factory {
        /**
         * The bound Context is what the modules' Context parameters receive; Injector passes the
         * application context.
         */
        AppComponent create(@BindsInstance Context context);
    }
}
