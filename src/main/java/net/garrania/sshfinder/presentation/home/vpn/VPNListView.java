/*
 * Screen side of VPNListPresenter: progress dialog, server list and titled messages.
 */
package net.garrania.sshfinder.presentation.home.vpn;

import java.util.List;

import net.garrania.sshfinder.domain.server.Server;

public interface VPNListView {
    void showLoading(String message);

    void dismissProgressDialog();

    void showServers(List<Server> servers);

    void onMessage(String title, String message);
}
