package net.garrania.sshfinder.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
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
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        AppStore.init(RuntimeEnvironment.getApplication());
        AppStore.setServers(null);
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the popup menu of the anchor and clicks the item with the given id. */
    static void clickMenuItem(View anchor, int itemId) {
        anchor.performClick();
        idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int w = names.length - 1; w >= 0; w--) {
            ListView list = findList(windows.getRootView(names[w]));
            if (list == null || !(list.getAdapter().getItem(0) instanceof MenuItem)) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    idle();
                    return;
                }
            }
        }
        fail("menu item not shown");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
