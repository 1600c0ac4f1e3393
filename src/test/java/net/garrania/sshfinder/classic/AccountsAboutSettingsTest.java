/*
 * Each test drives the main activity's overflow menu or the settings screen, then reads rows from
 * the recycler views or checks the intents that were started. AppStore is set up or left empty per
 * test on the reset state from ClassicTestBase.
 */
package net.garrania.sshfinder.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.activities.SettingActivity;
import net.garrania.sshfinder.model.Akun;
import net.garrania.sshfinder.storage.AppStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountsAboutSettingsTest extends ClassicTestBase {

    /**
     * getChildAt indexes views that are laid out, so this only reads rows visible on screen,
     * counted from the top.
     */
    private static String rowText(View root, int recyclerId, int row, int textId) {
        RecyclerView list = root.findViewById(recyclerId);
        return ((TextView) list.getChildAt(row).findViewById(textId)).getText().toString();
    }

    @Test
    public void createdAccountsNewestFirstWithDelete() {
        // AppStore needs the application before accounts can be saved.
        AppStore.init(RuntimeEnvironment.getApplication());
        AppStore.saveAkun(new Akun("January 5, 2024 10:00:00.000", "Username: jan", "fastssh.com"));
        AppStore.saveAkun(new Akun("March 1, 2024 09:30:00.000", "Username: mar", "jetssh.com"));
        // Accounts are saved out of date order (January, March, February), so the expected order
        // below comes from the dates, not from the order of saving.
        AppStore.saveAkun(new Akun("February 2, 2024 23:59:59.999", "Username: feb", "vpnjantit.com"));
        MainActivity activity = startMain();
        clickMenuItem(activity.findViewById(R.id.homeTopMoreNav), R.id.homeCreatedAccNav);
        View root = activity.getWindow().getDecorView();

        // Newest first: the March account is row 0, February row 1 and January row 2.
        assertEquals(3, rows(root, R.id.accountRecycle));
        assertEquals("jetssh.com", rowText(root, R.id.accountRecycle, 0, R.id.accProviderTxt));
        assertEquals("Username: feb", rowText(root, R.id.accountRecycle, 1, R.id.accContentTxt));
        assertEquals("January 5, 2024 10:00:00.000", rowText(root, R.id.accountRecycle, 2, R.id.accDateCreatedTxt));
        // the account text can be selected and copied
        RecyclerView list = root.findViewById(R.id.accountRecycle);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.accContentTxt)).isTextSelectable());

        // Deleting row 0 opens a confirmation; nothing is removed until its positive button is
        // pressed.
        list.getChildAt(0).findViewById(R.id.accDelBtn).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, rows(root, R.id.accountRecycle));
        assertEquals("vpnjantit.com", rowText(root, R.id.accountRecycle, 0, R.id.accProviderTxt));
        // The delete must reach the store as well as the list: two accounts remain saved.
        assertEquals(2, AppStore.loadAkuns().size());
    }

    @Test
    public void noCreatedAccountShowsTheEmptyMessage() {
        MainActivity activity = startMain();
        clickMenuItem(activity.findViewById(R.id.homeTopMoreNav), R.id.homeCreatedAccNav);
        TextView empty = activity.findViewById(R.id.accFragmentMainTxt);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You've not created any ssh account", empty.getText().toString());
    }

    @Test
    public void aboutListsTheCreditsAndOpensTheirLinks() {
        MainActivity activity = startMain();
        clickMenuItem(activity.findViewById(R.id.homeTopMoreNav), R.id.homeAboutNav);
        View root = activity.getWindow().getDecorView();
        // Twelve credits are expected, with the first one's name checked in row 0.
        assertEquals(12, rows(root, R.id.aboutRecycleView));
        assertEquals("Icons8", rowText(root, R.id.aboutRecycleView, 0, R.id.listImageModelText));
        // MyTunneling has no logo url: its image stays empty
        RecyclerView list = root.findViewById(R.id.aboutRecycleView);
        assertEquals("MyTunneling", rowText(root, R.id.aboutRecycleView, 2, R.id.listImageModelText));
        // The third credit has no image URL, so its ImageView never gets a drawable.
        assertNull(((ImageView) list.getChildAt(2).findViewById(R.id.listImageModelImg)).getDrawable());

        // Clicking the name of the second credit must start a VIEW intent for that credit's site.
        list.getChildAt(1).findViewById(R.id.listImageModelText).performClick();
        Intent credit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, credit.getAction());
        assertEquals("http://www.fastssh.com", credit.getDataString());

        // The contact text opens its own link as the next started activity.
        activity.findViewById(R.id.aboutContactTxt).performClick();
        assertEquals("http://contact.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackOpensAMailChooser() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingFragmentWrapper);
        // Position 1 of the preference list is the feedback entry; position 0 toggles the info
        // setting in EntryScreenTest.
        fragment.getPreferenceScreen().onItemClick(null, null, 1, 1);

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("SSHFinder Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
