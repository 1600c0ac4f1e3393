package net.garrania.sshfinder.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.proxy.ProxyService;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.domain.server.ServerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MiddleServicesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void startStandIn() {
        StandIn.start();
    }

    @Test
    public void serverServiceFetchesFiltersAndStores() throws Exception {
        ServerService service = new ServerService();
        List<Server> servers = service.getAllServer();
        assertEquals(18, servers.size());
        assertEquals("SSHPro", servers.stream().filter(s -> s.getHost().startsWith("us1.speedssh")).findFirst().get().getType());

        assertEquals(servers, service.filterServer(servers, "All", null, "All"));
        List<Server> speedSg = service.filterServer(servers, "SpeedSSH", "Singapore", null);
        assertEquals(1, speedSg.size());
        assertEquals("Singapore", speedSg.get(0).getCountry());
        // the provider filter compares the part of the link values before '-'
        List<Server> month = servers.stream().filter(s -> s.getLinks().values().stream()
                .anyMatch(v -> v.startsWith("30-"))).collect(Collectors.toList());
        assertTrue(month.size() > 1 && month.size() < servers.size());
        assertEquals(month, service.filterServer(servers, null, null, "30"));

        File file = new File(context.getFilesDir(), "servers.serv");
        service.saveToStorage(file, servers);
        assertEquals(servers, service.loadFromStorage(file));
        assertNull(service.loadFromStorage(new File(context.getFilesDir(), "none.serv")));
    }

    @Test
    public void proxyServiceFetchesFiltersAndStores() throws Exception {
        ProxyService service = new ProxyService();
        List<Proxy> proxies = service.getAllProxy();
        assertEquals(9, proxies.size());

        List<Proxy> https = service.filterProxy(proxies, "ProxyList", "All", "https");
        assertEquals(2, https.size());
        assertTrue(https.stream().allMatch(p -> p.getProvider().equals("ProxyList") && p.getType().equals("https")));
        assertEquals(1, service.filterProxy(proxies, null, "Japan", null).size());

        File file = new File(context.getFilesDir(), "proxies.serv");
        service.saveToStorage(file, proxies);
        assertEquals(proxies, service.loadFromStorage(file));
        assertNull(service.loadFromStorage(new File(context.getFilesDir(), "none.serv")));
    }
}
