/*
 * Runs MainActivity through Robolectric with the Screens helpers and checks the home screen's SSH,
 * VPN and proxy lists. It covers the first load from the bundled serverlist.serv file and later
 * loads without it, the filter spinners, refresh from the backend, and the row buttons of the
 * adapters. Each test launches an activity and waits with await until rows appear. It then picks a
 * spinner item, clicks or swaps files, and waits again for the rows to match. all and allProxies
 * read the static ServerListAdapter.servers and ProxyListAdapter.proxies lists, so the waits end
 * only once the shown rows fit the filter.
 */
package net.garrania.sshfinder.presentation.home;

import static net.garrania.sshfinder.presentation.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.main.ui.home.FilterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.presentation.MainActivity;
import net.garrania.sshfinder.presentation.create.CreateActivity;
import net.garrania.sshfinder.presentation.home.list.ServerAdapter;
import net.garrania.sshfinder.presentation.home.proxy.ProxyListAdapter;
import net.garrania.sshfinder.presentation.home.ssh.SSHListFragment;
import net.garrania.sshfinder.presentation.home.ssh.ServerListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerListsTest {

    /**
     * Brings the backend host back up after every test, since the refresh test takes it down with
     * true.
     */
    @After
    public void backendUp() throws Exception {
        StandIn.down("api.service.example", false);
    }

    @Test
    public void sshFirstRunLoadsTheInitialListThenTheStoredOne() {
        MainActivity activity = launch();
        // The first dialog is the progress for the initial load. It is kept to compare with the
        // latest dialog later.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertEquals("Load initial server...", loading());
        await(() -> rows(activity) > 0);
        assertFalse(loading.isShowing());
        int count = rows(activity);
        // The first-run preference turns false once the initial list has loaded.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("FIRST_GET_SSH_LIST_PREF_KEY", true));

        // later runs read the database: the bundled list is not needed again, no progress shows
        assertTrue(new File(activity.getFilesDir(), "serverlist.serv").delete());
        MainActivity later = launch();
        await(() -> rows(later) == count);
        // The latest dialog is still the first one, so the second start showed no progress.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedFirstLoadIsTriedAgainAtTheNextStart() throws Exception {
        // The bundled file is renamed away for the first start and put back for the second. The
        // failed first load must therefore leave the first-run flag pending.
        File bundled = new File(RuntimeEnvironment.getApplication().getFilesDir(), "serverlist.serv");
        File kept = new File(bundled.getPath() + ".kept");
        assertTrue(bundled.renameTo(kept));
        MainActivity activity = launch();
        await(() -> "Cannot load the initial server list".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activity));

        assertTrue(kept.renameTo(bundled));
        MainActivity later = launch();
        await(() -> rows(later) > 0);
        // The flag turns false only after the second, successful start.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(later).getBoolean("FIRST_GET_SSH_LIST_PREF_KEY", true));
    }

    @Test
    public void sshFiltersByProviderCountryAndDayOrSaysNoneMatches() {
        MainActivity activity = launch();
        FilterView filters = home(activity).sshFilterView;
        // Spinner 0 filters by provider (host name), 1 by country and 2 by day; their adapters
        // arrive only after the list loads.
        await(() -> rows(activity) > 0 && filters.spinners[0].getAdapter() != null);
        int all = rows(activity);

        String provider = pick(filters.spinners[0], 1);
        // Picking the first provider after All must shrink the list, and every shown row's host
        // name must then contain it.
        await(() -> rows(activity) < all && all(Server::getHostName, provider));
        String day = (String) filters.spinners[2].getAdapter().getItem(1);
        pick(filters.spinners[2], 1);
        // Each server's link values are joined with commas; every shown server must contain the
        // picked day followed by a dash.
        await(() -> all(s -> String.join(",", s.getLinks().values()), day + "-"));

        // a country none of the provider's servers is in
        pick(filters.spinners[2], 0);
        // Looks through the countries after All for the first one that presenter.sshServers never
        // pairs with this provider; other stays null if there is none.
        String other = null;
        for (int i = 1; i < filters.spinners[1].getAdapter().getCount() && other == null; i++) {
            String country = (String) filters.spinners[1].getAdapter().getItem(i);
            boolean used = false;
            for (Server server : home(activity).presenter.sshServers) {
                used |= server.getHostName().equals(provider) && server.getCountry().equals(country);
            }
            if (!used) other = country;
        }
        // The country is selected by its index among the spinner's items.
        filters.spinners[1].setSelection(((List<?>) items(filters.spinners[1])).indexOf(other));
        SSHListFragment list = (SSHListFragment) home(activity).getCurrentListFragment();
        // With nothing to show, the fragment shows its message and hides the RecyclerView.
        await(() -> list.messageTxt.isShown());
        assertEquals("No server found based on the filter", list.messageTxt.getText().toString());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
    }

    /**
     * NATIVE graphics mode gives real layout and text measuring, which the width check below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vpnListFiltersByVpnType() throws Exception {
        MainActivity activity = launch();
        // The App mode submenu of the more menu switches the home to the VPN list.
        menu(activity, "App mode", "VPN Finder");
        FilterView filters = home(activity).vpnFilterView;
        await(() -> rows(activity) > 0 && filters.spinners[3].getAdapter() != null);
        // One more idle lets the spinners lay out before their widths are read.
        idle();
        // at the default width (320 dp) each of the four spinners shows its value beside its arrow
        for (Spinner spinner : filters.spinners) {
            TextView shown = (TextView) spinner.getSelectedView();
            // room is the spinner's width less its own padding and the selected view's total
            // padding. For example, width 100 with paddings 8, 8, 4 and 20 leaves 60 for the text.
            int room = spinner.getWidth() - spinner.getPaddingLeft() - spinner.getPaddingRight() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight();
            assertTrue(room + " dp", shown.getPaint().measureText(shown.getText().toString()) <= room);
        }
        for (Server server : ServerListAdapter.servers) assertTrue(server.getType().startsWith("VPN"));
        // Picks the last VPN type, and every shown server's type must then contain it.
        String type = pick(filters.spinners[3], filters.spinners[3].getCount() - 1);
        await(() -> all(Server::getType, type));
    }

    @Test
    public void proxyListLoadsFromTheBackendAndFiltersByProviderLocationAndType() throws Exception {
        // This class has no class-wide start, so the tests that use the backend start StandIn
        // themselves.
        StandIn.start();
        MainActivity activity = launch();
        menu(activity, "App mode", "Proxy Finder");
        // Switching to proxies shows the initial-load progress again.
        assertEquals("Load initial server...", loading());
        FilterView filters = home(activity).proxyFilterView;
        await(() -> rows(activity) > 0 && filters.spinners[2].getAdapter() != null);
        int all = rows(activity);
        String type = pick(filters.spinners[2], 1);
        await(() -> rows(activity) < all && allProxies(Proxy::getType, type));
        // The type filter goes back to All (position 0) before location is tried. The provider is
        // then picked with the location still set, so the last wait checks both by joining them.
        pick(filters.spinners[2], 0);
        String location = pick(filters.spinners[1], 1);
        await(() -> allProxies(Proxy::getLocation, location));
        String provider = pick(filters.spinners[0], 1);
        await(() -> allProxies(p -> p.getProvider() + p.getLocation(), provider + location));
    }

    @Test
    public void refreshFetchesTheBackendListIntoListAndFiltersOrShowsTheFailure() throws Exception {
        StandIn.start();
        // a bundled list of one server, which the backend does not have
        Server local = new Server("Local", new HashMap<>(Collections.singletonMap("http://local.example/1", "7-0")));
        local.setHostName("LocalSSH");
        local.setCountry("Nowhere");
        local.setType("SSH");
        // Writes a one-server ArrayList as serverlist.serv before launch, so the first load shows
        // only the Local server.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "serverlist.serv")))) {
            out.writeObject(new ArrayList<>(Collections.singletonList(local)));
        }
        MainActivity activity = launch();
        HomeFragment home = home(activity);
        // Spinner 0 then holds two items, All and LocalSSH.
        await(() -> rows(activity) == 1 && home.sshFilterView.spinners[0].getCount() == 2);

        click(home.homeRefreshNav);
        assertEquals("Refresh server...", loading());
        // The list grows past the one local server once the backend list arrives and the refresh
        // dialog closes.
        await(() -> rows(activity) > 1 && !ShadowDialog.getLatestDialog().isShowing());
        // the database holds the fetched list, and the filters offer its providers
        await(() -> ServerListAdapter.servers.equals(home.presenter.sshServers));
        // Expected providers are All, then each host name once in row order. LocalSSH must be
        // gone, since the fetched list replaced the local one.
        List<String> providers = new ArrayList<>(Collections.singletonList("All"));
        for (Server server : ServerListAdapter.servers) if (!providers.contains(server.getHostName())) providers.add(server.getHostName());
        assertFalse(providers.contains("LocalSSH"));
        await(() -> providers.equals(items(home.sshFilterView.spinners[0])));

        int fetched = rows(activity);
        // With the backend down (true), a second refresh fails with a toast, closes its dialog and
        // keeps the rows fetched before.
        StandIn.down("api.service.example", true);
        click(home.homeRefreshNav);
        await(() -> "Cannot refresh the server list, check your connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(fetched, rows(activity));
    }

    @Test
    public void aServersButtonOpensCreateActivity() {
        MainActivity activity = launch();
        // Waits for laid-out child views, not just adapter items, because the button is found in
        // the first child.
        await(() -> list(activity).getChildCount() > 0);
        View row = list(activity).getChildAt(0);
        click(row.findViewById(R.id.serverBtn1));
        // The first row's first button starts CreateActivity with that row's server, the SSH type
        // and one of the server's link urls.
        Intent create = shadowOf(activity).getNextStartedActivity();
        Server server = ServerListAdapter.servers.get(0);
        assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(server, create.getSerializableExtra("SERVER_OBJ"));
        assertEquals("SSH", create.getStringExtra("SERVER_TYPE"));
        String url = create.getStringExtra("SERVER_URL");
        assertTrue(server.getLinks().containsKey(url));
        // The button text starts with the part of the link's value before the dash; for example,
        // 7-0 gives 7 Days.
        assertTrue(((TextView) row.findViewById(R.id.serverBtn1)).getText().toString().startsWith(server.getLinks().get(url).split("-")[0] + " Days"));
    }

    @Test
    public void listAdaptersBindTwoOfThreeLinks() {
        LinkedHashMap<String, String> links = new LinkedHashMap<>();
        // The LinkedHashMap keeps the order 7, 30, 3, so the first two in that order are expected
        // on the two buttons.
        for (String days : new String[]{"7-0", "30-0", "3-0"}) links.put("http://a.example/" + days, days);
        List<Server> three = Collections.singletonList(new Server("Three links", links));
        ServerAdapter adapter = new ServerAdapter(three);
        new ServerAdapter(new ArrayList<>()); // another list's adapter leaves this one's servers
        // The theme wrapper lets the row layout inflate with the app theme's attributes.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("7 Days", ((TextView) holder.itemView.findViewById(R.id.serverBtn1)).getText().toString());
        assertEquals("30 Days", ((TextView) holder.itemView.findViewById(R.id.serverBtn2)).getText().toString());

        // the program's own list adapter takes the same two
        ServerListAdapter listAdapter = new ServerListAdapter(three, null);
        ServerListAdapter.ServerViewHolder row = listAdapter.onCreateViewHolder(parent, 0);
        listAdapter.onBindViewHolder(row, 0);
        assertEquals("30 Days", ((TextView) row.itemView.findViewById(R.id.serverBtn2)).getText().toString());
    }

    /**
     * Selects the position and returns its item, so the caller can wait for rows that match it.
     */
    private static String pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        return (String) spinner.getItemAtPosition(position);
    }

    /**
     * Copies the adapter's items into a list so they can be compared with equals or searched with
     * indexOf.
     */
    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add(spinner.getAdapter().getItem(i));
        return items;
    }

    /** Every shown server's value contains the text, and the list shows rows. */
    private static boolean all(Function<Server, String> value, String text) {
        // An empty list gives false, so a wait cannot end before any rows arrive.
        if (ServerListAdapter.servers.isEmpty()) return false;
        for (Server server : ServerListAdapter.servers) if (!value.apply(server).contains(text)) return false;
        return true;
    }

    /**
     * Works like all, but on the proxies, and it needs an exact match rather than contains.
     */
    private static boolean allProxies(Function<Proxy, String> value, String text) {
        if (ProxyListAdapter.proxies.isEmpty()) return false;
        for (Proxy proxy : ProxyListAdapter.proxies) if (!value.apply(proxy).equals(text)) return false;
        return true;
    }
}
