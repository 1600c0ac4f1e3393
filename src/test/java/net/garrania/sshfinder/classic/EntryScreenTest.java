package net.garrania.sshfinder.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.activities.SettingActivity;
import net.garrania.sshfinder.fragments.HomeFragment;
import net.garrania.sshfinder.storage.AppStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EntryScreenTest extends ClassicTestBase {

    @Test
    public void normalStartShowsHomeAndPassesTheTamperCheck() {
        MainActivity activity = startMain();
        assertTrue(view(activity.getWindow().getDecorView(), R.id.mainAdContainer).getHeight() >= 5);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOME") instanceof HomeFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOME").isVisible());
    }

    @Test
    public void bundledListOnFirstRunThenTheSavedFile() throws Exception {
        MainActivity first = startMain();
        assertEquals(14, rows(first.getWindow().getDecorView(), R.id.homeServerRecycle));
        // the fragment saves the list beside the files directory, under the name it reads back
        File saved = new File(first.getFilesDir() + "serverlist.srv");
        assertTrue(saved.exists());

        write(saved, new ArrayList<>(Arrays.asList(
                server("Saved 1", "Norway", "fastssh.com", "https://www.fastssh.com/page/create-ssh-account-server/no1", "7-Free"),
                server("Saved 2", "Norway", "jetssh.com", "http://www.jetssh.com/create-ssh-server/no2/3-days", "3-Free"))));
        AppStore.setServers(null);
        MainActivity later = startMain();
        assertEquals(2, rows(later.getWindow().getDecorView(), R.id.homeServerRecycle));
        assertEquals("Saved 1", AppStore.getServers().get(0).getName());
    }

    @Test
    public void spinnersFilterTheListWithToasts() {
        View home = startMain().getWindow().getDecorView();
        assertEquals("Total 14", ShadowToast.getTextOfLatestToast());

        choose(view(home, R.id.countrySpinner), "United States");
        assertEquals("Total 2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(home, R.id.homeServerRecycle));

        choose(view(home, R.id.providerSpinner), "freevpn.us");
        assertEquals("Total 1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(home, R.id.homeServerRecycle));

        choose(view(home, R.id.activeDaySpinner), "1");
        assertEquals("No server found based on the filter", ShadowToast.getTextOfLatestToast());
        // the last list found stays on screen
        assertEquals(1, rows(home, R.id.homeServerRecycle));

        // a server counts under each of its links' days: JetSSH NL 1 has 3 and 30
        choose(view(home, R.id.countrySpinner), "All");
        choose(view(home, R.id.providerSpinner), "All");
        choose(view(home, R.id.activeDaySpinner), "30");
        assertEquals("Total 5", ShadowToast.getTextOfLatestToast());
        choose(view(home, R.id.activeDaySpinner), "3");
        assertEquals("Total 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoTextFollowsTheShowInfoSetting() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        TextView info = view(main.get().getWindow().getDecorView(), R.id.homeInfoFromServerTxt);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Information from server", info.getText().toString());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingFragmentWrapper);
        fragment.getPreferenceScreen().onItemClick(null, null, 0, 0);
        assertEquals(false, AppStore.getPreferences().getBoolean("showInfoViewPref", true));
        settings.findViewById(R.id.settingTopBackBtn).performClick();
        assertTrue(settings.isFinishing());

        main.pause().resume();
        assertEquals(View.GONE, info.getVisibility());
    }
}
