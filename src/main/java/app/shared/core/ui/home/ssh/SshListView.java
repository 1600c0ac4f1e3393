/*
 * What the SSH list screen can be told to show: a loading message and its dismissal, the server
 * list, and titled messages.
 */
package app.shared.core.ui.home.ssh;

import java.util.List;

import net.garrania.sshfinder.domain.server.Server;

public interface SshListView {
    void showLoading(String message);

    void dismissProgress();

    void showServers(List<Server> servers);

    void showMessage(String title, String message);
}
