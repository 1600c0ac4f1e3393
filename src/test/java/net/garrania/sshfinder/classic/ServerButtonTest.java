/*
 * Tests what a home-list row's day button does for three kinds of server. A pro server only shows
 * a snackbar and starts nothing. A web-only server starts CreateAccountActivity showing the web
 * fragment on the server's page. Any other server starts it with the create fragment.
 * pressDayButton narrows the list by country and returns the intent the click started, and shown
 * builds CreateAccountActivity from that intent and returns its visible fragment by tag.
 * AppStore's status message holds the chosen link between the two activities.
 */
package net.garrania.sshfinder.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.CreateAccountActivity;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.fragments.CreateHomeFragment;
import net.garrania.sshfinder.fragments.WebCreateFragment;
import net.garrania.sshfinder.storage.AppStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

public class ServerButtonTest extends ClassicTestBase {

    /** Filters the home list down to the one server of a country and presses its day button. */
    private static Intent pressDayButton(MainActivity activity, String country) {
        choose(activity.findViewById(R.id.countrySpinner), country);
        RecyclerView list = activity.findViewById(R.id.homeServerRecycle);
        // Each country these tests pick must leave exactly one row, so child 0 is the server under
        // test.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.listModelBtn).performClick();
        idle();
        // Gives null when the click started no activity, as for the pro server.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Fragment shown(Intent intent, String tag) {
        // The activity is built from the intent the button produced, so its extras decide which
        // fragment it adds.
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup().get();
        idle();
        Fragment fragment = create.getSupportFragmentManager().findFragmentByTag(tag);
        // A tag with no fragment gives null here, and the test then fails with an exception rather
        // than an assertion message.
        assertTrue(fragment.isVisible());
        return fragment;
    }

    @Test
    public void proServerShowsTheSnackbar() {
        MainActivity activity = startMain();
        // The pro server's refusal is only the snackbar text; no activity is started.
        assertNull(pressDayButton(activity, "Canada"));
        assertEquals("It's for pro version!!",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void webOnlyServerOpensTheWebFragment() {
        Intent intent = pressDayButton(startMain(), "Brazil");
        assertEquals(CreateAccountActivity.class.getName(), intent.getComponent().getClassName());
        // The web-only server's link is already in AppStore before the next activity is built.
        assertEquals("http://brssh.com/servidor-ssh/br1", AppStore.getStatusMessage());

        WebCreateFragment web = (WebCreateFragment) shown(intent, "WEBCREATE");
        WebView page = web.getView().findViewById(R.id.createWebView);
        assertEquals("http://brssh.com/servidor-ssh/br1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void otherServerOpensTheCreateFragment() {
        Intent intent = pressDayButton(startMain(), "Japan");
        // the create page is not fetched here: io work is held back
        List<Runnable> held = new ArrayList<>();
        // Every io() scheduler becomes an executor that only queues its runnables into held, so
        // nothing subscribed on io() runs; the hook is set after the button press and before the
        // activity is built.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(held::add));

        CreateHomeFragment create = (CreateHomeFragment) shown(intent, "CREATEHOME");
        // For a server that is not web-only, the status message is the first key the server's
        // links map yields in iteration order.
        assertEquals(AppStore.getServer().getLinks().keySet().iterator().next(), AppStore.getStatusMessage());
        assertTrue(AppStore.getStatusMessage().contains("vpnjantit"));
        // Exactly one io task was scheduled and held back.
        assertEquals(1, held.size());
        // This kind of server never gets the web fragment added.
        assertNull(create.getFragmentManager().findFragmentByTag("WEBCREATE"));
    }
}
