package net.garrania.sshfinder.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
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
        List<JsonObject> ssh = new ArrayList<>();
        StandInData.read().getAsJsonArray("servers").forEach(e -> {
            if (e.getAsJsonObject().get("type").getAsString().startsWith("SSH")) ssh.add(e.getAsJsonObject());
        });
        assertEquals(ssh.size(), servers.size());
        // the free app's request gets the pro servers marked
        JsonObject pro = ssh.stream().filter(o -> o.has("pro") && o.get("pro").getAsBoolean()).findFirst().get();
        assertEquals("SSHPro", servers.stream().filter(s -> s.getHost().equals(pro.get("host").getAsString()))
                .findFirst().get().getType());

        assertEquals(servers, service.filterServer(servers, "All", null, "All"));
        Server last = servers.get(servers.size() - 1);
        List<Server> sameHost = servers.stream().filter(s -> s.getHostName().equals(last.getHostName())
                && s.getCountry().equals(last.getCountry())).collect(Collectors.toList());
        assertEquals(sameHost, service.filterServer(servers, last.getHostName(), last.getCountry(), null));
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
        assertEquals(StandInData.proxies(), proxies);

        Proxy last = proxies.get(proxies.size() - 1);
        List<Proxy> same = proxies.stream().filter(p -> p.getProvider().equals(last.getProvider())
                && p.getType().equals(last.getType())).collect(Collectors.toList());
        assertEquals(same, service.filterProxy(proxies, last.getProvider(), "All", last.getType()));
        assertTrue(same.size() < proxies.size());
        assertEquals(proxies, service.filterProxy(proxies, null, "All", null));

        File file = new File(context.getFilesDir(), "proxies.serv");
        service.saveToStorage(file, proxies);
        assertEquals(proxies, service.loadFromStorage(file));
        assertNull(service.loadFromStorage(new File(context.getFilesDir(), "none.serv")));
    }
}
