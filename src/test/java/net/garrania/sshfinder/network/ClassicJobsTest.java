/*
 * Robolectric tests of the classic MainActivity's network jobs, built on NetworkTestBase, so io
 * work runs inline and idle drains the main looper. Each test starts the activity, either through
 * startMain or step by step with an ActivityController. It then triggers a job, either a refresh
 * from the home menu or the OK button of the dialog shown at start. Afterwards it checks toasts,
 * the RecyclerView's row count and what AppStore holds. The startup list has 14 rows and a
 * successful refresh gives 28. The backend-down test takes the backend down with StandIn.down only
 * inside try, and its finally brings it back for later tests.
 */
package net.garrania.sshfinder.network;

import static net.garrania.sshfinder.classic.ClassicTestBase.clickMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.fragments.HomeFragment;
import net.garrania.sshfinder.storage.AppStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The classic entry screen's network jobs: refresh from the info page and the backend, and the tamper dialog's fetch. */
public class ClassicJobsTest extends NetworkTestBase {

    /**
     * setup() runs create through resume, and idle then lets the startup load post its rows before
     * any test counts them.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void refresh(View root) {
        clickMenuItem(root.findViewById(R.id.homeRefreshNav), R.id.homeRefreshNav);
    }

    /**
     * Counts from the adapter, not from attached child views, so rows scrolled out of sight still
     * count.
     */
    private static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.homeServerRecycle)).getAdapter().getItemCount();
    }

    @Test
    public void refreshStoresTheInfoPageAndShowsAndSavesTheBackendList() {
        MainActivity main = startMain();
        View root = main.getWindow().getDecorView();
        assertEquals(14, rows(root));
        // Turned on before the refresh, so the assertFalse after it shows that the refresh itself
        // turned the flag off.
        AppStore.setSecondAdNetwork(true);

        refresh(root);
        // the info page's form points at the backend over https, through OkHttp under Robolectric
        assertTrue(ShadowToast.showedToast("Success getting server, total 28"));
        assertFalse(AppStore.isSecondAdNetworkEnabled());
        assertTrue(AppStore.getBackendInfo(), AppStore.getBackendInfo().startsWith("Welcome to SSH Finder: 28 SSH and 5 VPN servers"));
        assertEquals(AppStore.getBackendInfo(), text(root, R.id.homeInfoFromServerTxt));
        assertEquals(28, rows(root));
        // the free app's list (pro=false) marks the pro servers
        for (Server s : AppStore.getServers()) {
            // Only the two named servers may be SSHPro and every other server must be plain SSH.
            // The server name is the failure message, so a failure shows which row broke.
            assertEquals(s.getName(), s.getName().equals("GoodSSH CA 1") || s.getName().equals("SpeedSSH US 1") ? "SSHPro" : "SSH", s.getType());
        }

        // Clearing the in-memory list first means the true result and the count of 28 must come
        // from what the refresh saved.
        AppStore.setServers(null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HOME");
        assertTrue(home.loadLocalServerList());
        assertEquals(28, AppStore.getServers().size());
    }

    @Test
    public void backendDownKeepsTheShownListOrFallsBackToTheSavedOne() throws Exception {
        View root = startMain().getWindow().getDecorView();
        StandIn.down("api.service.example", true);
        try {
            refresh(root);
            assertTrue(ShadowToast.showedToast("Not receiving server, there's some problem"));
            // The failed refresh leaves the 14 startup rows on screen.
            assertEquals(14, rows(root));

            // nothing loaded yet: the list saved on the first run comes back
            AppStore.setServers(null);
            refresh(root);
            // The count of 14 is the startup list, which is what was saved locally on the first
            // run.
            assertTrue(ShadowToast.showedToast("Loaded server from local, total 14"));
            assertEquals(14, rows(root));
        } finally {
            StandIn.down("api.service.example", false);
        }
    }

    @Test
    public void collapsedAdContainerShowsTheDialogWhoseFetchEndsInTheSecurityException() {
        // Only create() runs here, so the ad container can be hidden before start and resume, the
        // steps after which the dialog is expected to show.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.get().findViewById(R.id.mainAdContainer).setVisibility(View.GONE);
        controller.start().resume().visible();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Press OK to receive your money!!", text(dialog.getWindow().getDecorView(), android.R.id.message));

        // The OK fetch ends in a throw that reaches the thread's uncaught-exception handler, so a
        // capturing handler records it instead of failing the test. System.out is captured too,
        // because the fetched page's titles are only printed.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } finally {
            System.setOut(out);
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // the blog page's post titles were fetched before the throw
        assertTrue(printed.toString(), printed.toString().contains(
                "Response: Why hacked VPN apps steal your data How an SSH tunnel keeps you safe\nKilling ssh finder process.."));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals(1, uncaught.size());
        // Walks the cause chain to the first SecurityException. If there is none, cause ends up
        // null and the next line throws a NullPointerException.
        Throwable cause = uncaught.get(0);
        while (cause != null && !(cause instanceof SecurityException)) cause = cause.getCause();
        assertEquals("HackException", cause.getMessage());
        assertEquals("User trying to hack the app", cause.getCause().getMessage());
    }
}
