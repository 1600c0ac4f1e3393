/*
 * Robolectric tests of the newer MainActivity's home screen, which use the Screens helpers to
 * launch it, pick menu entries and wait on conditions. They read and seed the default
 * SharedPreferences: the app mode under APP_MODE_PREF_KEY and the banner click record under
 * LAST_MAIN_BANNER_CLICK, stored as a time in milliseconds, a dash and a count. The tests cover
 * mode switching and its persistence, the About and Feedback intents, a single home after
 * recreate, back scrolling to the top before it finishes, and the limits on banner clicks.
 */
package net.garrania.sshfinder.presentation;

import static net.garrania.sshfinder.presentation.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.main.ui.home.ssh.SshFilterView;
import app.core.main.ui.home.vpn.VpnFilterView;
import app.main.core.ui.MainBannerListener;

import com.google.android.gms.ads.AdView;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.presentation.home.HomeFragment;
import net.garrania.sshfinder.presentation.home.ssh.SSHListFragment;
import net.garrania.sshfinder.presentation.home.vpn.VPNListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the same default preferences the next launch reads, so a value written here sets
     * the mode that launch starts in.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void launchShowsTheHomeInTheStoredModeWithItsBannerSlot() {
        MainActivity activity = launch();
        HomeFragment home = home(activity);
        assertEquals("SSH Finder", home.toolbarTitleTxt.getText().toString());
        assertTrue(home.getCurrentListFragment() instanceof SSHListFragment);
        assertTrue(home.filterWrapper.getChildAt(0) instanceof SshFilterView);
        // the banner slot stays empty while no ad is served
        assertTrue(activity.adsContainer.isShown());
        assertEquals(0, activity.adsContainer.getChildCount());

        // commit writes synchronously, unlike apply, so the launch on the next line already sees
        // VPN.
        prefs.edit().putString("APP_MODE_PREF_KEY", "VPN").commit();
        home = home(launch());
        assertEquals("VPN Finder", home.toolbarTitleTxt.getText().toString());
        assertTrue(home.getCurrentListFragment() instanceof VPNListFragment);
    }

    @Test
    public void rotationKeepsOneHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // recreate destroys and rebuilds the activity as a configuration change does. The restored
        // home must not be joined by a second fragment.
        controller.recreate();
        idle();
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0).isVisible());
    }

    @Test
    public void modeSwitchIsRememberedAndTheSameModeChangesNothing() throws Exception {
        MainActivity activity = launch();
        HomeFragment home = home(activity);
        menu(activity, "App mode", "VPN Finder");
        assertEquals("VPN Finder", home.toolbarTitleTxt.getText().toString());
        assertTrue(home.filterWrapper.getChildAt(0) instanceof VpnFilterView);
        assertEquals(1, home.filterWrapper.getChildCount());
        assertEquals("VPN", prefs.getString("APP_MODE_PREF_KEY", null));
        Fragment list = home.getCurrentListFragment();
        assertTrue(list instanceof VPNListFragment);

        // Choosing the current mode again must keep the same list fragment and the same filter
        // view instance.
        menu(activity, "App mode", "VPN Finder");
        assertSame(list, home.getCurrentListFragment());
        assertSame(home.vpnFilterView, home.filterWrapper.getChildAt(0));

        // A fresh launch reads the stored mode and opens on the VPN list.
        assertTrue(home(launch()).getCurrentListFragment() instanceof VPNListFragment);
    }

    @Test
    public void aboutDialogShowsTheVersionAndTheLogoOpensThePage() throws Exception {
        MainActivity activity = launch();
        menu(activity, "About");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.3.7", ((TextView) dialog.findViewById(R.id.aboutVersionTxt)).getText().toString());
        click(dialog.findViewById(R.id.aboutAppLogoWrapper));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://social.example/app-page/", page.getDataString());
    }

    @Test
    public void feedbackOpensAMailAppOrToastsWhenNoneTakesIt() throws Exception {
        MainActivity activity = launch();
        menu(activity, "Feedback");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // checkActivities(true) makes starting an activity that nothing resolves throw, and the
        // activity turns that failure into the toast below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(activity, "Feedback");
        assertEquals("Cannot open email app try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backScrollsTheListToTheTopFirstThenLeaves() {
        MainActivity activity = launch();
        // Waits for more than 3 rows, so the list is long enough to scroll away from its top.
        await(() -> rows(activity) > 3);
        RecyclerView list = list(activity);
        // the filters may still show the list anew (at its top), so the scroll is repeated until it holds
        await(() -> {
            list.scrollToPosition(rows(activity) - 1);
            return list.canScrollVertically(-1);
        });

        // The first back only scrolls: the activity keeps running and the list returns to its top.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        await(() -> !list.canScrollVertically(-1));

        // Once the list is at its top, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerClicksAreLimited() {
        MainActivity activity = launch();
        // Calling onAdLoaded directly puts the AdView into the container without any ad being
        // served.
        new MainBannerListener(activity, new AdView(activity)).onAdLoaded();
        assertEquals(1, activity.adsContainer.getChildCount());

        // the first touch goes through to the ad and counts a click
        assertFalse(touch(activity));
        // After a first click, the stored count is 0.
        assertTrue(prefs.getString("LAST_MAIN_BANNER_CLICK", "").endsWith("-0"));
        // a second touch within 10 s is held back
        assertTrue(touch(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Wait \\d+"));

        // five clicks in the last 5 minutes: no more, the dialog tells the time left
        long now = System.currentTimeMillis();
        // The tag holds the last touch time. Setting it 11 s back gets past the 10 s hold, so only
        // the 5-minute limit is in play.
        activity.adsContainer.setTag(now - 11000);
        prefs.edit().putString("LAST_MAIN_BANNER_CLICK", (now - 60000) + "-5").commit();
        assertTrue(touch(activity));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The record is 60 s old, so about 4 of the 5 minutes are left. The pattern accepts 3 or 4
        // minutes to allow for the seconds that pass during the test.
        assertTrue(message.getText().toString(), message.getText().toString().matches(".*please wait [34] min \\d+ sec to try again.*"));

        // fewer clicks count one more; an older click starts again from 0
        activity.adsContainer.setTag(now - 11000);
        // Two clicks 60 s ago are within the window, so the touch passes and the count becomes 3.
        prefs.edit().putString("LAST_MAIN_BANNER_CLICK", (now - 60000) + "-2").commit();
        assertFalse(touch(activity));
        assertTrue(prefs.getString("LAST_MAIN_BANNER_CLICK", "").endsWith("-3"));
        activity.adsContainer.setTag(now - 11000);
        // 400 s is past the 5-minute window (300 s), so even a count of 5 lets the touch through
        // and resets the count to 0.
        prefs.edit().putString("LAST_MAIN_BANNER_CLICK", (now - 400000) + "-5").commit();
        assertFalse(touch(activity));
        assertTrue(prefs.getString("LAST_MAIN_BANNER_CLICK", "").endsWith("-0"));
    }

    private static boolean touch(MainActivity activity) {
        // A true result means the container keeps the ACTION_UP at (1, 1) from reaching the ad;
        // false lets it through.
        return activity.adsContainer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
