package net.garrania.sshfinder.middle;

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
import java.util.Arrays;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.data.settings.FilterSettings;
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
        Await.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i));
        return items;
    }

    @Test
    public void showsTheBackendProxiesAndRemembersTheFilter() {
        open();
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("All", "FreeProxy", "ProxyList", "SquidNet"), items(providers));
        assertEquals(Arrays.asList("All", "http", "https", "squid"),
                items(activity.findViewById(R.id.proxyTypeSpinner)));
        assertEquals("203.0.113.10 : 80/8080", ((TextView) list.getChildAt(0).findViewById(R.id.proxyTitleTxt)).getText().toString());

        providers.setSelection(3);
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        locations.setSelection(items(locations).indexOf("Malaysia"));
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("SquidNet", FilterSettings.getProvider());
        assertEquals("Malaysia", FilterSettings.getLocation());

        open();
        assertEquals("SquidNet", providers.getSelectedItem());
        assertEquals("Malaysia", locations.getSelectedItem());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Malaysia", ((TextView) list.getChildAt(0).findViewById(R.id.proxyLocationTxt)).getText().toString());
    }

    @Test
    public void refreshGetsTheListAgainAndAlertsOnFailure() {
        open();
        activity.findViewById(R.id.proxyRefreshNav).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Await.until(() -> !progress.isShowing());
        assertEquals("Total: 9", ShadowToast.getTextOfLatestToast());

        // the fetched list can't be stored there
        ProxyQueryFactory.setStorageDir(new File(activity.getFilesDir(), "missing"));
        activity.findViewById(R.id.proxyRefreshNav).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("Cannot get proxies: "));
        assertEquals(9, list.getAdapter().getItemCount());
    }
}
