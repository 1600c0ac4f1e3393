/*
 * Builds an OK-only alert dialog for a server: its name as title and a message of country, host,
 * any detail values and a given URL, one per line.
 */
package app.base.common.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import net.garrania.sshfinder.domain.server.Server;

/**
 * The server's details: its name as title, then country, host, the detail lines and the create
 * page url.
 */
public class ServerInfoDialog extends AlertDialog {

    public ServerInfoDialog(Context context, Server server, String serverUrl) {
        super(context);
        setTitle(server.getName());
        StringBuilder info = new StringBuilder();
        info.append("Country: ").append(server.getCountry());
        info.append("\nHost: ").append(server.getHost());
        // A null detail map leaves those lines out; only the map's values appear, without their
        // keys, in the map's own iteration order.
        if (server.getDetail() != null) {
            for (String value : server.getDetail().values()) {
                info.append("\n").append(value);
            }
        }
        info.append("\nUrl: ").append(serverUrl);
        setMessage(info.toString());
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
    }
}
