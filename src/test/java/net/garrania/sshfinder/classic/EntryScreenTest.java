/*
 * Tests the main screen: a normal start, the bundled server list on first run and the saved file
 * on later runs, and what happens when the screen is left while filtering is still pending. It
 * also checks the country, provider and day spinners with their toasts, and the info text under
 * the show-info setting. Most tests use startMain; where a pause and resume are needed, they keep
 * the ActivityController.
 */
package net.garrania.sshfinder.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.activities.SettingActivity;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.fragments.HomeFragment;
import net.garrania.sshfinder.storage.AppStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class EntryScreenTest extends ClassicTestBase {

    @Test
    public void normalStartShowsHomeAndPassesTheTamperCheck() {
        MainActivity activity = startMain();
        // The ad container must have been laid out to at least 5 pixels in height.
        assertTrue(view(activity.getWindow().getDecorView(), R.id.mainAdContainer).getHeight() >= 5);
        // No dialog at all may appear on a normal start.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOME") instanceof HomeFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOME").isVisible());
    }

    @Test
    public void bundledListOnFirstRunThenTheSavedFile() throws Exception {
        MainActivity first = startMain();
        // First run shows the 14 servers of the bundled list.
        assertEquals(14, rows(first.getWindow().getDecorView(), R.id.homeServerRecycle));
        // the fragment saves the list beside the files directory, under the name it reads back
        File saved = new File(first.getFilesDir() + "serverlist.srv");
        assertTrue(saved.exists());

        // a link without days ahead of one with days
        LinkedHashMap<String, String> links = new LinkedHashMap<>();
        links.put("http://www.jetssh.com/create-ssh-server/no2/web", "7");
        links.put("http://www.jetssh.com/create-ssh-server/no2/3-days", "3-Free");
        // This server's single link is replaced right below by the ordered two-link map.
        Server two = server("Saved 2", "Norway", "jetssh.com", "", "");
        two.setLinks(links);
        write(saved, new ArrayList<>(Arrays.asList(
                server("Saved 1", "Norway", "fastssh.com", "https://www.fastssh.com/page/create-ssh-account-server/no1", "7-Free"), two)));
        // Clearing the in-memory list forces the next start to read the written file.
        AppStore.setServers(null);
        MainActivity later = startMain();
        assertEquals(2, rows(later.getWindow().getDecorView(), R.id.homeServerRecycle));
        assertEquals("Saved 1", AppStore.getServers().get(0).getName());
        // Saved 1 has only 7-Free and Saved 2 has 7 and 3-Free, so the expected Total 1 means
        // 3-Free is counted under day 3.
        choose(view(later.getWindow().getDecorView(), R.id.activeDaySpinner), "3");
        assertEquals("Total 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringTheFilterTaskLeavesTheMenusUsable() {
        // A first start saves the list file, so the start below goes down the saved-list path.
        startMain();
        // the saved list is filtered as the screen opens, in a task that is still running
        RxJavaHooks.setOnIOScheduler(s -> new TestScheduler());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = main.get().getWindow().getDecorView();
        // The progress bar is still up because the pending task never delivered.
        assertEquals(View.VISIBLE, view(home, R.id.homeProgressBar).getVisibility());
        main.pause().resume();
        idle();
        // After pause and resume, the bar must be hidden even though the task never completed, and
        // the menu must still open settings.
        assertEquals(View.GONE, view(home, R.id.homeProgressBar).getVisibility());
        clickMenuItem(view(home, R.id.homeTopMoreNav), R.id.homeSettingNav);
        assertEquals(SettingActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spinnersFilterTheListWithToasts() {
        View home = startMain().getWindow().getDecorView();
        // Each filter change toasts the number of matching servers, starting with all 14.
        assertEquals("Total 14", ShadowToast.getTextOfLatestToast());

        choose(view(home, R.id.countrySpinner), "United States");
        assertEquals("Total 2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(home, R.id.homeServerRecycle));

        choose(view(home, R.id.providerSpinner), "freevpn.us");
        assertEquals("Total 1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(home, R.id.homeServerRecycle));

        // When no server matches, the toast changes and the previous result stays listed.
        choose(view(home, R.id.activeDaySpinner), "1");
        assertEquals("No server found based on the filter", ShadowToast.getTextOfLatestToast());
        // the last list found stays on screen
        assertEquals(1, rows(home, R.id.homeServerRecycle));

        // a server counts under each of its links' days: JetSSH NL 1 has 3 and 30
        choose(view(home, R.id.countrySpinner), "All");
        choose(view(home, R.id.providerSpinner), "All");
        choose(view(home, R.id.activeDaySpinner), "30");
        // With no other filter set, five servers have a link with 30 days and one has a link with
        // 3.
        assertEquals("Total 5", ShadowToast.getTextOfLatestToast());
        choose(view(home, R.id.activeDaySpinner), "3");
        assertEquals("Total 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoTextFollowsTheShowInfoSetting() {
        // The controller is kept so that the activity can be paused and resumed after the setting
        // changes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        TextView info = view(main.get().getWindow().getDecorView(), R.id.homeInfoFromServerTxt);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Information from server", info.getText().toString());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingFragmentWrapper);
        // Position 0 is the show-info preference; one click turns it off in the stored
        // preferences.
        fragment.getPreferenceScreen().onItemClick(null, null, 0, 0);
        assertEquals(false, AppStore.getPreferences().getBoolean("showInfoViewPref", true));
        settings.findViewById(R.id.settingTopBackBtn).performClick();
        assertTrue(settings.isFinishing());

        // Only a pause and resume are needed for the hidden info text to show, so the setting is
        // applied on resume.
        main.pause().resume();
        assertEquals(View.GONE, info.getVisibility());
    }
}
