/*
 * Tests ProxyFragment, hosted alone in a bare AppCompatActivity. It shows the proxies fetched
 * after StandIn.start() and filters them by provider and location spinners. It keeps the chosen
 * filter in FilterSettings for the next screen, and refreshes from a menu button behind a progress
 * dialog. open builds a new activity and fragment and waits for the first rows, and text reads a
 * view of a laid-out row. Expected counts and names are computed from StandInData.proxies() rather
 * than fixed.
 */
package net.garrania.sshfinder.middle;

import static net.garrania.sshfinder.presentation.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.data.settings.FilterSettings;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.presentation.proxy.ProxyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The screen has no place in the program, so it is hosted on its own. */
@RunWith(RobolectricTestRunner.class)
public class ProxyFragmentTest {
    private AppCompatActivity activity;
    private RecyclerView list;
    private Spinner providers;
    private Spinner locations;

    @Before
    public void startStandIn() {
        StandIn.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ProxyFragment()).commitNow();
        list = activity.findViewById(R.id.proxyRecycle);
        providers = activity.findViewById(R.id.proxyProviderSpinner);
        locations = activity.findViewById(R.id.proxyLocationSpinner);
        // The adapter is checked for null first, since it may be set only after the fragment is
        // added.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i));
        return items;
    }

    @Test
    public void showsTheBackendProxiesAndRemembersTheFilter() {
        List<Proxy> served = StandInData.proxies();
        open();
        assertEquals(served.size(), list.getAdapter().getItemCount());
        // The provider spinner lists "All", then each provider once in sorted order, which a
        // TreeSet of the names reproduces.
        List<Object> names = new ArrayList<>(new TreeSet<>(served.stream().map(Proxy::getProvider).collect(Collectors.toList())));
        names.add(0, "All");
        assertEquals(names, items(providers));
        Proxy first = served.get(0);
        // A row title begins with the address, " : " and the first port, up to a slash; the text
        // after it isn't checked.
        assertEquals(first.getAddress() + " : " + first.getPorts()[0], text(0, R.id.proxyTitleTxt).split("/")[0]);

        // pick the last proxy's provider, then its location
        Proxy last = served.get(served.size() - 1);
        providers.setSelection(names.indexOf(last.getProvider()));
        // Expected count: every proxy of that provider, whatever its location.
        long ofProvider = served.stream().filter(p -> p.getProvider().equals(last.getProvider())).count();
        // The list narrows after the selection, so the count is awaited.
        await(() -> list.getAdapter().getItemCount() == ofProvider);
        // The location index is looked up among the spinner's items at this point.
        locations.setSelection(items(locations).indexOf(last.getLocation()));
        long ofBoth = served.stream().filter(p -> p.getProvider().equals(last.getProvider())
                && p.getLocation().equals(last.getLocation())).count();
        await(() -> list.getAdapter().getItemCount() == ofBoth);
        // Both selections are saved in FilterSettings.
        assertEquals(last.getProvider(), FilterSettings.getProvider());
        assertEquals(last.getLocation(), FilterSettings.getLocation());

        // a new screen starts with the remembered filter
        open();
        // The second open builds a new activity and fragment, and its spinners start on the saved
        // values.
        assertEquals(last.getProvider(), providers.getSelectedItem());
        assertEquals(last.getLocation(), locations.getSelectedItem());
        // The saved filter is applied to the new list too, not just shown in the spinners.
        assertEquals(ofBoth, list.getAdapter().getItemCount());
        assertEquals(last.getLocation(), text(0, R.id.proxyLocationTxt));
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void refreshGetsTheListAgainAndAlertsOnFailure() {
        int served = StandInData.proxies().size();
        open();
        activity.findViewById(R.id.proxyRefreshNav).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The refresh click shows a progress dialog at once.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        await(() -> !progress.isShowing());
        // After the refresh, a toast gives the total number of proxies fetched.
        assertEquals("Total: " + served, ShadowToast.getTextOfLatestToast());

        // the fetched list can't be stored there
        ProxyQueryFactory.setStorageDir(new File(activity.getFilesDir(), "missing"));
        activity.findViewById(R.id.proxyRefreshNav).performClick();
        // The failure ends in an alert dialog instead of the total toast.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message starts with "Cannot get proxies: ", followed by the error text.
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("Cannot get proxies: "));
        // The rows shown before the failed refresh stay.
        assertEquals(served, list.getAdapter().getItemCount());
    }
}
