/*
 * Base for the classic screen tests. Before each test it runs io work synchronously and clears the
 * shared AppStore values, and after each test it restores RxJava's schedulers. Main-thread results
 * are still posted to the paused main looper, so helpers call idle after each action that may
 * post. The static helpers start the main activity, pick spinner values and menu items, and build
 * or write server data the screens read.
 */
package net.garrania.sshfinder.classic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.storage.AppStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Classic screens: io work runs at once on the calling thread, results come back on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClassicTestBase {

    @Before
    public void resetState() {
        // Returning the immediate scheduler for io makes subscribeOn work run on the calling
        // thread at once.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Each test starts with no server list, no chosen server and no status message.
        AppStore.setServers(null);
        AppStore.setServer(null);
        AppStore.setStatusMessage(null);
        // The permission is granted up front, so code that checks it finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void resetHooks() {
        // Clears the io hook, including a TestScheduler a test may have set, so it cannot affect
        // the next test.
        RxJavaHooks.reset();
    }

    static void idle() {
        // Advances the main looper's clock by 600 ms and runs every task that falls due within it,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static <T extends View> T view(View root, int id) {
        return root.findViewById(id);
    }

    static int rows(View root, int recyclerId) {
        // The adapter's count includes rows that are off screen, unlike the children read by
        // rowText.
        return ((RecyclerView) root.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** Picks a value in a spinner as a user does; the spinner reports it once laid out. */
    static void choose(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched with equals, so the value must equal the spinner's item exactly.
            // If none matches, the test fails below.
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail("no " + value + " in spinner");
    }

    /** Opens the popup menu of the anchor and clicks the item with the given id. */
    public static void clickMenuItem(View anchor, int itemId) {
        anchor.performClick();
        idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // The popup opens in a window of its own. Windows are searched from the newest backwards
        // so that the popup is found first.
        for (int w = names.length - 1; w >= 0; w--) {
            ListView list = findList(windows.getRootView(names[w]));
            // Only a list whose first item is a MenuItem counts as the popup menu; other lists are
            // skipped.
            if (list == null || !(list.getAdapter().getItem(0) instanceof MenuItem)) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                    // performItemClick calls the list's item click listener as a tap would, using
                    // the position and the adapter's id for it.
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    idle();
                    return;
                }
            }
        }
        fail("menu item not shown");
    }

    private static ListView findList(View view) {
        // Depth-first search returning the first ListView found, or null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Marks a path in the shown file picker and presses its select button. */
    static void pick(MainActivity activity, File path) {
        // The picker must already be showing; marking the path selects it as a user tap would.
        activity.getFilePickerDialog().markFiles(Collections.singletonList(path.getAbsolutePath()));
        activity.getFilePickerDialog().findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        idle();
    }

    /**
     * Makes an SSH server with exactly one link, mapped to its days text.
     */
    static Server server(String name, String country, String hostName, String link, String days) {
        HashMap<String, String> links = new HashMap<>();
        links.put(link, days);
        Server server = new Server(name, links);
        server.setCountry(country);
        server.setHostName(hostName);
        server.setType(Server.SSH);
        return server;
    }

    static void write(File file, Object object) throws Exception {
        // Java serialization of the object, used to plant files the app reads back, as
        // EntryScreenTest does for a saved server list.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
    }
}
