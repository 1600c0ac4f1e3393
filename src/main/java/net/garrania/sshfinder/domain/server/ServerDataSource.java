/*
 * Declares reactive server operations for SSH and VPN lists. Reads and fetches return a Single
 * list, filters take a list plus criteria strings, and the initial database loads signal only
 * completion.
 */
package net.garrania.sshfinder.domain.server;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ServerDataSource {
    Single<List<Server>> getSSHServerList();
    Single<List<Server>> getVPNServerList();
    Single<List<Server>> filterSSHServer(List<Server> servers, String hostName, String country, String activeDay);
    Single<List<Server>> filterVPNServer(List<Server> servers, String hostName, String country, String activeDay, String vpnType);
    Single<List<Server>> fetchSSHServerList();
    Single<List<Server>> fetchVPNServerList();
    Completable loadInitialSSHServerListToDb();
    Completable loadInitialVPNServerListToDb();
}
