/*
 * Shared Robolectric setup for the network tests. StandIn starts once per test class, and before
 * each test AppStore is re-initialised with no servers and RxJava's io scheduler is replaced by an
 * immediate one. After each test the RxJava hooks are reset.
 */
package net.garrania.sshfinder.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.garrania.sshfinder.storage.AppStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.StandIn;

/** Classic network jobs against the stand-in servers: io work runs at once, results come back on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class NetworkTestBase {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Before
    public void setUpStore() {
        // With immediate scheduling, io work runs on the calling thread, so only the main looper
        // needs draining.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        AppStore.init(RuntimeEnvironment.getApplication());
        AppStore.setServers(null);
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    static void idle() {
        // Runs the main-looper tasks that fall due within 600 ms of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
