package net.garrania.sshfinder.domain.server;

import f.b.b_2;
import f.b.u;

import java.util.List;

/**
 * The filter criteria match the host name, country, active day and type values collected by the
 * server property-list use cases.
 */
public interface ServerDataSource {
    u<List<Server>> getSSHServerList();
    u<List<Server>> getVPNServerList();
    u<List<Server>> filterSSHServer(List<Server> servers, String hostName, String country, String activeDay);
    u<List<Server>> filterVPNServer(List<Server> servers, String hostName, String country, String activeDay, String vpnType);
    u<List<Server>> fetchSSHServerList();
    u<List<Server>> fetchVPNServerList();
    b_2 loadInitialSSHServerListToDb();
    b_2 loadInitialVPNServerListToDb();
}
