/*
 * Lists servers in a RecyclerView, one list_server row each, where each row offers up to two
 * buttons that open CreateActivity for that server. The adapter copies the given list, so later
 * changes to the caller's list do not reach it. bindServer fills the row with the name, the
 * details joined line by line, and one button per link, at most two. Each button is labelled with
 * the day count taken from its link's value. A button click passes the Server and the chosen link
 * URL to CreateActivity as the extras "server_object" and "serverUrl".
 */
package net.garrania.sshfinder.presentation.home.list;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.presentation.create.CreateActivity;

public class ServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Server> servers;

    public ServerAdapter(final List<Server> serverFeatures) {
        servers = new ArrayList<>(serverFeatures);
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServerViewHolder(parent, viewType);
    }

    public ServerViewHolder createServerViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_server, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindServerViewHolder((ServerViewHolder) holder, position);
    }

    public void bindServerViewHolder(final ServerViewHolder holder, final int position) {
        holder.bindServer(servers.get(position));
    }

    class ServerViewHolder extends RecyclerView.ViewHolder {
        private Server server;
        /**
         * Parallel arrays indexed by button: slot 0 feeds serverBtn1 and slot 1 feeds serverBtn2.
         */
        private String[] serverUrls;
        private String[] dayNotes;
        private String[] dayCounts;

        @BindView(R.id.serverTitle)
        TextView serverTitle;

        @BindView(R.id.serverDescription)
        TextView serverDescription;

        @BindView(R.id.serverBtn1)
        Button serverBtn1;

        @BindView(R.id.serverBtn2)
        Button serverBtn2;

        @BindView(R.id.webOnlySign)
        TextView webOnlySign;

        public ServerViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindServer(Server server) {
            this.server = server;
            serverTitle.setText(server.getName());

            String detail = "";

            for (String value : server.getDetail().values()) {
                // Every value gets a leading newline, so details "A" and "B" produce "\nA\nB" and
                // the text starts with an empty line.
                detail += "\n" + value;
            }

            serverDescription.setText(detail);

            // Fresh arrays on every bind, so a recycled row never keeps the links of the server it
            // showed before.
            serverUrls = new String[2];
            dayCounts = new String[2];
            dayNotes = new String[2];

            int i = 0;

            // Each link maps to "<days>" or "<days>-<note>"
            for (String link : server.getLinks().keySet()) {
                // Links are taken in the map's iteration order, and any past the second are
                // ignored.
                if (i == serverUrls.length) break;
                String value = server.getLinks().get(link);
                // For example "30-promo" gives dayCounts "30" and dayNotes "promo", while "7"
                // gives "7" and leaves the note null; a third part, as in "30-a-b", is dropped.
                String[] split = value.split("-");
                dayCounts[i] = split[0];
                if (split.length > 1)
                    dayNotes[i] = split[1];
                serverUrls[i] = link;
                i++;
            }

            serverBtn1.setText(dayCounts[0] + " Days");
            // With only one link, slot 1 stays null and the second button is hidden.
            if (serverUrls[1] == null || serverUrls[1].isEmpty()) {
                serverBtn2.setVisibility(View.GONE);
            } else {
                serverBtn2.setText(dayCounts[1] + " Days");
                serverBtn2.setVisibility(View.VISIBLE);
            }

            if (server.isWebOnly()) {
                webOnlySign.setVisibility(View.VISIBLE);
            } else {
                webOnlySign.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.serverBtn1)
        void serverBtn1() {
            Intent intent = new Intent(itemView.getContext(), CreateActivity.class);
            intent.putExtra("server_object", server);
            intent.putExtra("serverUrl", serverUrls[0]);
            itemView.getContext().startActivity(intent);
        }

        @OnClick(R.id.serverBtn2)
        void serverBtn2() {
            Intent intent = new Intent(itemView.getContext(), CreateActivity.class);
            intent.putExtra("server_object", server);
            intent.putExtra("serverUrl", serverUrls[1]);
            itemView.getContext().startActivity(intent);
        }
    }
}
