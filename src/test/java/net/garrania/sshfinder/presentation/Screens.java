package net.garrania.sshfinder.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.garrania.sshfinder.presentation.home.HomeFragment;
import net.garrania.sshfinder.presentation.home.proxy.ProxyListFragment;
import net.garrania.sshfinder.presentation.home.ssh.SSHListFragment;
import net.garrania.sshfinder.presentation.home.vpn.VPNListFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the screen tests: start, wait for the background work, use the more menu. */
public final class Screens {
    private Screens() {
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper (and its frames) for a while. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The io() work runs on its own threads; its results come back through the main looper. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** A user name no site has seen yet. */
    public static String newUser() {
        return "u" + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Clicks and lets the click's debounce end (butterknife holds further clicks until the looper runs). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The message of the progress dialog shown last. */
    public static String loading() {
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    public static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HOME");
    }

    public static RecyclerView list(MainActivity activity) {
        Object fragment = home(activity).getCurrentListFragment();
        if (fragment instanceof SSHListFragment) return ((SSHListFragment) fragment).recyclerView;
        if (fragment instanceof VPNListFragment) return ((VPNListFragment) fragment).recyclerView;
        return ((ProxyListFragment) fragment).recyclerView;
    }

    public static int rows(MainActivity activity) {
        RecyclerView list = list(activity);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the home's more menu and picks the items with these titles (a submenu, then its item). */
    public static void menu(MainActivity activity, String... titles) throws Exception {
        click(home(activity).homeMoreNav);
        for (String title : titles) {
            ListView popup = popupList();
            int position = -1;
            for (int i = 0; i < popup.getAdapter().getCount(); i++) {
                if (title.contentEquals(((MenuItem) popup.getAdapter().getItem(i)).getTitle())) position = i;
            }
            if (position < 0) throw new AssertionError("no menu item " + title);
            popup.performItemClick(null, position, position);
            idle();
        }
    }

    private static ListView popupList() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field field = global.getDeclaredField("mViews");
        field.setAccessible(true);
        List<?> views = (List<?>) field.get(instance);
        for (int i = views.size() - 1; i >= 0; i--) {
            ListView list = find((View) views.get(i));
            if (list != null) return list;
        }
        throw new AssertionError("no popup shown");
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
