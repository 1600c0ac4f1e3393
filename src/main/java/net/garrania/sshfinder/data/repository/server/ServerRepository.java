/*
 * Backs the server domain with two Room tables, one for SSH and one for VPN servers, plus the
 * backend API. Reads map stored entities to Server objects; fetches download a list, replace the
 * matching table with it and emit the downloaded servers; filters run ServerService on the
 * caller's list. On first run the loadInitial methods read the bundled file and split it between
 * the tables by type. All work is deferred inside a Single or Completable until subscribed.
 */
package net.garrania.sshfinder.data.repository.server;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.data.repository.server.local.SSHServerDao;
import net.garrania.sshfinder.data.repository.server.local.SSHServerEntity;
import net.garrania.sshfinder.data.repository.server.local.VPNServerDao;
import net.garrania.sshfinder.data.repository.server.local.VPNServerEntity;
import net.garrania.sshfinder.data.repository.server.remote.ServerAPI;
import net.garrania.sshfinder.data.repository.server.remote.ServerResponse;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.domain.server.ServerDataSource;
import net.garrania.sshfinder.domain.server.ServerService;

/**
 * SSH and VPN servers: the lists stored in the database, filled on first run from the bundled list
 * and replaced by each fetch from the backend.
 */
public class ServerRepository implements ServerDataSource {
    public final SSHServerDao sshServerDao;
    public final VPNServerDao vpnServerDao;
    public final ServerAPI serverAPI;
    public final File initialListFile;
    /**
     * One ServerService per repository, used both for filtering and for reading the bundled file.
     */
    public final ServerService serverService = new ServerService();

    public ServerRepository(SSHServerDao sshServerDao, VPNServerDao vpnServerDao, ServerAPI serverAPI, File initialListFile) {
        this.sshServerDao = sshServerDao;
        this.vpnServerDao = vpnServerDao;
        this.serverAPI = serverAPI;
        this.initialListFile = initialListFile;
    }

    @Override
    public Single<List<Server>> getSSHServerList() {
        // Each emitted entity list is converted one to one, keeping the DAO's order.
        return sshServerDao.getAllSSH().map(entities -> {
            List<Server> servers = new ArrayList<>();
            for (SSHServerEntity entity : entities) servers.add(entity.toDomain());
            return servers;
        });
    }

    @Override
    public Single<List<Server>> getVPNServerList() {
        return vpnServerDao.getAllVPN().map(entities -> {
            List<Server> servers = new ArrayList<>();
            for (VPNServerEntity entity : entities) servers.add(entity.toDomain());
            return servers;
        });
    }

    /**
     * The rules of ServerService.filterServer: a null or "All" criterion matches every server,
     * the active day is the text before the first hyphen of a link's value ("7-abc" gives "7").
     */
    @Override
    public Single<List<Server>> filterSSHServer(List<Server> servers, String hostName, String country, String activeDay) {
        return Single.fromCallable(() -> serverService.filterServer(servers, hostName, country, activeDay));
    }

    @Override
    public Single<List<Server>> filterVPNServer(List<Server> servers, String hostName, String country, String activeDay, String vpnType) {
        // The shared host, country and day filter runs first, then only servers whose type equals
        // vpnType exactly are kept; a null or "All" vpnType keeps them all, and a server whose
        // type is null is dropped otherwise.
        return Single.fromCallable(() -> {
            List<Server> filtered = new ArrayList<>();
            for (Server server : serverService.filterServer(servers, hostName, country, activeDay)) {
                if (vpnType == null || vpnType.equals("All") || vpnType.equals(server.getType())) filtered.add(server);
            }
            return filtered;
        });
    }

    @Override
    public Single<List<Server>> fetchSSHServerList() {
        // The emitted servers are mapped from the responses directly, not read back from the
        // table.
        return serverAPI.getAllSSHServer().flatMap(responses -> {
            List<Server> servers = new ArrayList<>();
            List<SSHServerEntity> entities = new ArrayList<>();
            for (ServerResponse response : responses) {
                servers.add(response.toDomain());
                entities.add(new SSHServerEntity(response));
            }
            // Delete runs before insert so the table holds only this fetch; the list is emitted
            // only after both complete, and an error in either fails the Single instead.
            return sshServerDao.deleteAllSSH().andThen(sshServerDao.insert(entities)).toSingleDefault(servers);
        });
    }

    @Override
    public Single<List<Server>> fetchVPNServerList() {
        return serverAPI.getAllVPNServer().flatMap(responses -> {
            List<Server> servers = new ArrayList<>();
            List<VPNServerEntity> entities = new ArrayList<>();
            for (ServerResponse response : responses) {
                servers.add(response.toDomain());
                entities.add(new VPNServerEntity(response));
            }
            return vpnServerDao.deleteAllVPN().andThen(vpnServerDao.insert(entities)).toSingleDefault(servers);
        });
    }

    /**
     * The bundled server list, which SSHFinder copies into the files directory on first start.
     * VPN servers are those whose type starts with "VPN", the others are SSH servers.
     */
    public List<Server> loadInitialServerList() throws IOException, ClassNotFoundException {
        List<Server> servers = serverService.loadFromStorage(initialListFile);
        // A null from loadFromStorage is turned into an exception, so the Completables below fail
        // rather than inserting nothing.
        if (servers == null) throw new FileNotFoundException("No initial server list " + initialListFile);
        return servers;
    }

    public static boolean isVPN(Server server) {
        // A server with a null type counts as SSH, so it lands in the SSH table.
        return server.getType() != null && server.getType().startsWith(Server.VPN);
    }

    @Override
    public Completable loadInitialSSHServerListToDb() {
        // Reads the whole bundled file again on each subscription and inserts only the non-VPN
        // servers, without clearing the table first.
        return Single.fromCallable(this::loadInitialServerList).flatMapCompletable(servers -> {
            List<SSHServerEntity> entities = new ArrayList<>();
            for (Server server : servers) if (!isVPN(server)) entities.add(new SSHServerEntity(server));
            return sshServerDao.insert(entities);
        });
    }

    @Override
    public Completable loadInitialVPNServerListToDb() {
        // Same read as the SSH load, keeping the complementary VPN half, so together the two loads
        // place each bundled server in exactly one table.
        return Single.fromCallable(this::loadInitialServerList).flatMapCompletable(servers -> {
            List<VPNServerEntity> entities = new ArrayList<>();
            for (Server server : servers) if (isVPN(server)) entities.add(new VPNServerEntity(server));
            return vpnServerDao.insert(entities);
        });
    }
}
