package net.garrania.sshfinder.data.di;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Holds the application's AppComponent and injects screens with it. BaseActivity and BaseFragment
 * call inject for every screen; a class gets its @Inject fields filled when AppComponent has an
 * inject method taking that class.
 */
public final class Injector {
    private static Context application;
    private static AppComponent component;

    private Injector() {
    }

    /**
     * One component per application: a new application (as each test has) gets a new one.
     */
    public static synchronized AppComponent get(Context context) {
        Context app = context.getApplicationContext();
        if (component == null || application != app) {
            component = DaggerAppComponent.factory().create(app);
            application = app;
        }
        return component;
    }

    public static void inject(Context context, Object target) {
        Method method;
        try {
            method = AppComponent.class.getMethod("inject", target.getClass());
        } catch (NoSuchMethodException e) {
            return; // nothing to inject into this class
        }
        try {
            method.invoke(get(context), target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inject " + target.getClass().getName(), e);
        }
    }
}
