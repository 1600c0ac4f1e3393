/*
 * Tests the data layer without any screen. It covers the Room database and its DAOs, the filters
 * of the server and proxy data sources, the property-list use cases that give each filter its
 * values, and the Gson built by NetworkModule. A database from DataModule is opened before each
 * test and closed after it. get and run subscribe an Rx Single or Completable on the io scheduler
 * and block the test thread until it ends, so results arrive as plain values. server and proxy
 * build domain objects with just the fields the filters and property lists read.
 */
package net.garrania.sshfinder.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import net.garrania.sshfinder.data.config.AdsData;
import net.garrania.sshfinder.data.di.module.DataModule;
import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.data.di.module.NetworkModule;
import net.garrania.sshfinder.data.repository.AppDatabase;
import net.garrania.sshfinder.data.repository.proxy.local.ProxyEntity;
import net.garrania.sshfinder.data.repository.server.local.SSHServerEntity;
import net.garrania.sshfinder.domain.proxy.GetProxyPropertyList;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.proxy.ProxyDataSource;
import net.garrania.sshfinder.domain.server.GetSSHServerPropertyList;
import net.garrania.sshfinder.domain.server.GetVPNServerPropertyList;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.domain.server.ServerDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataModule module = new DataModule();
    private final NetworkModule network = new NetworkModule();
    /**
     * Assigned anew before each test and closed after it, so no test reuses another's handle.
     */
    private AppDatabase db;

    @Before
    public void openDatabase() {
        db = module.provideAppDatabase(context);
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    // Room refuses the main thread, as the screens' io() scheduler does
    private static <T> T get(Single<T> single) {
        // blockingGet rethrows an error the Single signals, so a failing query fails the test.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void run(Completable completable) {
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    private ServerDataSource servers() {
        // Built from the SSH and VPN server DAOs of the current database, with null for the third
        // argument.
        return module.provideServerDataSource(module.provideSSHServerDao(db), module.provideVPNServerDao(db), null);
    }

    private static Server server(String hostName, String country, String type, String... links) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < links.length; i++) map.put("http://" + hostName + "/" + i, links[i]);
        // The server's name joins host and country with a space.
        Server server = new Server(hostName + " " + country, map);
        server.setHostName(hostName);
        server.setCountry(country);
        server.setType(type);
        return server;
    }

    private static Proxy proxy(String provider, String location, String type, int... ports) {
        // Every proxy shares one address and description; only ports, location, type and provider
        // tell them apart.
        Proxy proxy = new Proxy("203.0.113.1", ports, location, "open proxy", provider);
        proxy.setType(type);
        return proxy;
    }

    @Test
    public void daoRoundTripKeepsMapsFlagsAndPorts() {
        Server stored = server("FastSSH", "Singapore", "SSH", "7-0", "30-1");
        stored.getDetail().put("port", "OpenSSH 22");
        stored.setWebOnly(true);
        // insert returns the new row id, 1 for the first row of the freshly opened database.
        assertEquals(1L, (long) get(db.sshServerDao().insert(new SSHServerEntity(stored))));
        SSHServerEntity read = get(db.sshServerDao().getAllSSH()).get(0);
        // Equality with the stored server is what shows that the links and detail maps, the
        // web-only flag and the type survive the entity conversion.
        assertEquals(stored, read.toDomain());
        assertEquals(1L, read.getId());

        run(db.proxyDao().insert(Arrays.asList(new ProxyEntity(proxy("ProxyList", "Japan", "http", 80, 8080)))));
        Proxy proxy = get(db.proxyDao().getAll()).get(0).toDomain();
        // The ports come back as an int array in their stored order.
        assertArrayEquals(new int[]{80, 8080}, proxy.getPorts());
        assertEquals("Japan", proxy.getLocation());

        run(db.sshServerDao().deleteAllSSH());
        assertTrue(get(db.sshServerDao().getAllSSH()).isEmpty());
    }

    @Test
    public void firstRunWithoutTheBundledListFails() {
        // With the server list file removed, the first load of the SSH list has nothing to read.
        ProxyQueryFactory.getServerListFile().delete();
        // The failure is received as a Throwable value from blockingGet rather than thrown here.
        Throwable error = servers().loadInitialSSHServerListToDb().subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(error instanceof FileNotFoundException);
    }

    @Test
    public void filtersMatchEachCriterionOrAll() {
        ServerDataSource source = servers();
        Server a = server("FastSSH", "Singapore", "SSH", "7-0");
        Server b = server("FastSSH", "Germany", "SSH", "3-0", "30-1");
        Server c = server("JetSSH", "Singapore", "SSH", "30-0");
        List<Server> all = Arrays.asList(a, b, c);
        // "All" in every criterion keeps every server, in the order given.
        assertEquals(all, get(source.filterSSHServer(all, "All", "All", "All")));
        // A null country is handled like "All": only the provider narrows the list.
        assertEquals(Arrays.asList(a, b), get(source.filterSSHServer(all, "FastSSH", null, "All")));
        assertEquals(Arrays.asList(a, c), get(source.filterSSHServer(all, "All", "Singapore", "All")));
        // The day filter keeps a server with any link value whose text before the hyphen is 30: b
        // has "30-1", c has "30-0", a only "7-0".
        assertEquals(Arrays.asList(b, c), get(source.filterSSHServer(all, "All", "All", "30")));
        // a link value too short to hold days lets its server pass the day filter
        Server d = server("JetSSH", "Germany", "SSH");
        // A LinkedHashMap makes iteration meet the short value "x" before "3-0".
        d.setLinks(new LinkedHashMap<>());
        d.getLinks().put("http://JetSSH/web", "x");
        d.getLinks().put("http://JetSSH/0", "3-0");
        // d passes although its only full value gives 3 days; a is still dropped.
        assertEquals(Arrays.asList(c, d), get(source.filterSSHServer(Arrays.asList(a, c, d), "All", "All", "30")));
        // Criteria combine: none of the three servers has both this provider and Germany.
        assertTrue(get(source.filterSSHServer(all, "JetSSH", "Germany", "All")).isEmpty());

        Server open = server("FreeVPN", "France", "VPN", "5-0");
        Server pptp = server("FreeVPN", "France", "VPN PPTP", "5-0");
        // The type criterion keeps pptp only; open, of type "VPN", is dropped though it matches
        // provider, country and days.
        assertEquals(Arrays.asList(pptp), get(source.filterVPNServer(Arrays.asList(open, pptp), "FreeVPN", "France", "5", "VPN PPTP")));

        // The proxy filter is used without either dependency, so both are passed as null.
        ProxyDataSource proxies = module.provideProxyDataSource(null, null);
        Proxy http = proxy("ProxyList", "Japan", "http", 80);
        Proxy squid = proxy("SquidNet", "Japan", "squid", 3128);
        Proxy https = proxy("ProxyList", "Germany", "https", 443);
        List<Proxy> list = Arrays.asList(http, squid, https);
        // As with servers, a null location is handled like "All".
        assertEquals(list, get(proxies.filterProxy(list, "All", null, "All")));
        assertEquals(Arrays.asList(http), get(proxies.filterProxy(list, "ProxyList", "Japan", "All")));
        // The third criterion filters by proxy type.
        assertEquals(Arrays.asList(squid), get(proxies.filterProxy(list, "All", "All", "squid")));
    }

    @Test
    public void propertyListsStartWithAllAndHoldEachValueOnce() {
        List<Server> list = Arrays.asList(server("FastSSH", "Singapore", "VPN", "7-0"),
                server("FastSSH", "Germany", "VPN PPTP", "3-0", "7-1", "x"), server("JetSSH", "Singapore", "VPN", "30-0"));
        // The result is an array of slots, each a Pair of the property kind and its values, and
        // blockingFirst takes the first emission.
        Pair<Integer, ArrayList<String>>[] ssh = new GetSSHServerPropertyList().execute(new GetSSHServerPropertyList.Param(list,
                Arrays.asList(GetSSHServerPropertyList.PROVIDER, GetSSHServerPropertyList.COUNTRY, GetSSHServerPropertyList.ACTIVE_DAY))).blockingFirst();
        assertEquals(Arrays.asList("All", "FastSSH", "JetSSH"), ssh[0].second);
        // Values follow "All" in first-seen order, each once: Singapore is listed once though two
        // servers have it.
        assertEquals(Arrays.asList("All", "Singapore", "Germany"), ssh[1].second);
        // the active day is the text before the first hyphen of a link's value; "x" is too short
        assertEquals("All", ssh[2].second.get(0));
        // Day values are 7, 3 and 30 as a set; "x" adds nothing, and 7, found in two servers, is
        // listed once.
        assertEquals(new HashSet<>(Arrays.asList("All", "7", "3", "30")), new HashSet<>(ssh[2].second));
        assertEquals(4, ssh[2].second.size());

        Pair<Integer, ArrayList<String>>[] vpn = new GetVPNServerPropertyList().execute(new GetVPNServerPropertyList.Param(list,
                Arrays.asList(GetVPNServerPropertyList.VPN_TYPE, GetVPNServerPropertyList.PROVIDER,
                        GetVPNServerPropertyList.COUNTRY, GetVPNServerPropertyList.ACTIVE_DAY))).blockingFirst();
        // VPN types sit in slot 3 though asked for first, so a kind's slot doesn't follow the
        // order of the request.
        assertEquals(Arrays.asList("All", "VPN", "VPN PPTP"), vpn[3].second);
        assertEquals(GetVPNServerPropertyList.VPN_TYPE, (int) vpn[3].first);

        List<Proxy> proxies = Arrays.asList(proxy("ProxyList", "Japan", "http", 80), proxy("SquidNet", "Japan", "squid", 3128));
        Pair<Integer, ArrayList<String>>[] px = new GetProxyPropertyList().execute(new GetProxyPropertyList.Param(proxies,
                Arrays.asList(GetProxyPropertyList.PROVIDER, GetProxyPropertyList.COUNTRY, GetProxyPropertyList.TYPE))).blockingFirst();
        assertEquals(Arrays.asList("All", "ProxyList", "SquidNet"), px[0].second);
        assertEquals(Arrays.asList("All", "Japan"), px[1].second);
        assertEquals(Arrays.asList("All", "http", "squid"), px[2].second);

        // one kind asked for keeps its own slot
        assertEquals(4, new GetSSHServerPropertyList().execute(new GetSSHServerPropertyList.Param(list,
                Arrays.asList(GetSSHServerPropertyList.ACTIVE_DAY))).blockingFirst()[2].second.size());
        // Asked for alone, VPN_TYPE gives the same pair in the same slot as in the full request.
        assertEquals(vpn[3], new GetVPNServerPropertyList().execute(new GetVPNServerPropertyList.Param(list,
                Arrays.asList(GetVPNServerPropertyList.VPN_TYPE))).blockingFirst()[3]);
        assertEquals(px[2], new GetProxyPropertyList().execute(new GetProxyPropertyList.Param(proxies,
                Arrays.asList(GetProxyPropertyList.TYPE))).blockingFirst()[2]);
    }

    @Test
    public void gsonWritesDatesAsMillisAndNamesWithUnderscores() {
        Gson gson = network.createGson();
        // Dates are written as epoch milliseconds: Date(1000) gives "1000", and "1000" reads back
        // as 1000 ms.
        assertEquals("1000", gson.toJson(new Date(1000)));
        assertEquals(1000L, gson.fromJson("1000", Date.class).getTime());
        AdsData ads = new AdsData();
        ads.setMainBanner("unit");
        // mainBanner is written as main_banner, and the fields left unset don't appear in the
        // output.
        assertEquals("{\"main_banner\":\"unit\"}", gson.toJson(ads));
    }
}
