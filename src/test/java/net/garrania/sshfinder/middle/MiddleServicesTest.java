/*
 * Tests ServerService and ProxyService. Each fetches its full list, saves it to a file and loads
 * it back equal, and loading a file that doesn't exist gives null. Server results are checked
 * against the StandInData entries whose type starts with SSH, and proxy results against
 * StandInData.proxies(). StandIn.start() is called before each test.
 */
package net.garrania.sshfinder.middle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
    public void serverServiceFetchesAndStores() throws Exception {
        ServerService service = new ServerService();
        List<Server> servers = service.getAllServer();
        List<JsonObject> ssh = new ArrayList<>();
        // Only entries whose type starts with SSH are counted, so getAllServer must return just
        // those.
        StandInData.read().getAsJsonArray("servers").forEach(e -> {
            if (e.getAsJsonObject().get("type").getAsString().startsWith("SSH")) ssh.add(e.getAsJsonObject());
        });
        assertEquals(ssh.size(), servers.size());
        // the free app's request gets the pro servers marked
        JsonObject pro = ssh.stream().filter(o -> o.has("pro") && o.get("pro").getAsBoolean()).findFirst().get();
        // The pro entry's server is found by host and must come back typed SSHPro.
        assertEquals("SSHPro", servers.stream().filter(s -> s.getHost().equals(pro.get("host").getAsString()))
                .findFirst().get().getType());

        File file = new File(context.getFilesDir(), "servers.serv");
        service.saveToStorage(file, servers);
        // The list read back must equal the saved one, order included.
        assertEquals(servers, service.loadFromStorage(file));
        // A missing file gives null, not an empty list.
        assertNull(service.loadFromStorage(new File(context.getFilesDir(), "none.serv")));
    }

    @Test
    public void proxyServiceFetchesAndStores() throws Exception {
        ProxyService service = new ProxyService();
        List<Proxy> proxies = service.getAllProxy();
        // The fetched proxies must equal the expected list, in the same order.
        assertEquals(StandInData.proxies(), proxies);

        File file = new File(context.getFilesDir(), "proxies.serv");
        service.saveToStorage(file, proxies);
        assertEquals(proxies, service.loadFromStorage(file));
        // As for servers, a missing file gives null.
        assertNull(service.loadFromStorage(new File(context.getFilesDir(), "none.serv")));
    }
}
