package net.garrania.sshfinder.data.di.module;

import android.content.Context;

import app.main.core.data.prefs.CredentialPreferences;
import app.main.core.ui.create.CreateNativePresenter;
import app.main.core.ui.create.CreateNativeView;

import dagger.Module;
import dagger.Provides;

import net.garrania.sshfinder.data.repository.provider.ProviderRepository;
import net.garrania.sshfinder.domain.provider.ProviderDataSource;

/**
 * What the create screens read: the provider sites, the native screen's presenter and the saved
 * credentials. Needs a Context from the component.
 */
@Module
public class CreateModule {

    @Provides
    public ProviderDataSource provideProviderDataSource() {
        return new ProviderRepository();
    }

    @Provides
    public CreateNativePresenter<CreateNativeView> provideCreateNativePresenter(ProviderDataSource dataSource) {
        return new CreateNativePresenter<>(dataSource);
    }

    @Provides
    public CredentialPreferences provideCredentialPreferences(Context context) {
        return new CredentialPreferences(context);
    }
}
