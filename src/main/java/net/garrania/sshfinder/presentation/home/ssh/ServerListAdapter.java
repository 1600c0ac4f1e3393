/*
 * Lists SSH servers in a RecyclerView, each row showing a name, detail values, up to two
 * day-labelled link buttons and a web-only label. onBindViewHolder fills the row and stores the
 * server and its link urls on the holder. A button tap calls the holder, which passes the server
 * and the matching url to the listener given to the adapter. The server list is a static field
 * replaced by each new adapter.
 */
package net.garrania.sshfinder.presentation.home.ssh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.server.Server;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ServerViewHolder> {
    public static ArrayList<Server> servers;

    public ServerListAdapter.OnServerClickListener listener;

    public ServerListAdapter(List<Server> items, ServerListAdapter.OnServerClickListener listener) {
        servers = new ArrayList<>(items);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        Server server = servers.get(position);
        holder.server = server;

        holder.serverTitle.setText(server.getName());

        // Each value is preceded by a newline, so the text starts with one: values "A" and "B"
        // give "\nA\nB", and no values give "".
        String detailText = "";
        for (String value : server.getDetail().values()) {
            detailText = detailText + "\n" + value;
        }
        holder.serverDescription.setText(detailText);

        // New arrays are made on each bind, so a reused holder keeps no earlier links. Only two
        // links fit; the others are left out.
        holder.linkUrls = new String[2];
        holder.linkDays = new String[2];
        holder.linkPrices = new String[2];

        // Each link maps its url to "days-price"
        int index = 0;
        for (String url : server.getLinks().keySet()) {
            if (index == holder.linkUrls.length) break;
            // Example: "30-5" gives days "30" and price "5", while "30" alone leaves the price
            // null. Slot order follows the iteration order of getLinks().
            String[] priceParts = server.getLinks().get(url).split("-");
            holder.linkDays[index] = priceParts[0];
            if (priceParts.length > 1) {
                holder.linkPrices[index] = priceParts[1];
            }
            holder.linkUrls[index] = url;

            index++;
        }
        holder.serverBtn1.setText(holder.linkDays[0] + " Days");
        // The second button shows only when a second link filled its url slot. Otherwise that slot
        // stays null and the button is hidden.
        if (holder.linkUrls[1] != null && !holder.linkUrls[1].isEmpty()) {
            holder.serverBtn2.setText(holder.linkDays[1] + " Days");
            holder.serverBtn2.setVisibility(View.VISIBLE);
        } else {
            holder.serverBtn2.setVisibility(View.GONE);
        }

        // Visibility is set in both cases because holders are reused across servers.
        if (server.isWebOnly()) {
            holder.webOnlySign.setVisibility(View.VISIBLE);
        } else {
            holder.webOnlySign.setVisibility(View.GONE);
        }
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_server, parent, false);
        return new ServerViewHolder(view);
    }


    /**
     * Not static, so each holder can reach the adapter's listener field.
     */
    public class ServerViewHolder extends RecyclerView.ViewHolder {
        public TextView serverTitle;
        public TextView serverDescription;
        public MaterialButton serverBtn1;
        public MaterialButton serverBtn2;
        public TextView webOnlySign;

        public String[] linkDays;
        public String[] linkPrices;
        public String[] linkUrls;
        public Server server;

        public ServerViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Uses the server and url stored by the latest onBindViewHolder for this holder.
         */
        void serverBtn1() {
            listener.onServerClick(server, linkUrls[0]);
        }

        void serverBtn2() {
            listener.onServerClick(server, linkUrls[1]);
        }
    }

    public interface OnServerClickListener {
        void onServerClick(Server server, String url);
    }
}
