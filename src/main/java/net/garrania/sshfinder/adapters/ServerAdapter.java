/*
 * Lists servers with a title, detail lines, a web-only marker and up to two duration buttons built
 * from each server's link map. A button tap stores that link's key as AppStore's status message
 * and the server as AppStore's server, then starts CreateAccountActivity, which reads them. A
 * server of type "SSHPro" only shows a snackbar. The context must be a MainActivity. Any exception
 * during binding is printed, and the row stays partly bound.
 */
package net.garrania.sshfinder.adapters;

import android.content.Context;
import android.content.Intent;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.CreateAccountActivity;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.storage.AppStore;

public class ServerAdapter extends RecyclerView.Adapter {

    private MainActivity activity;
    private ArrayList<Server> servers;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        this.bindServer((ServerViewHolder) u,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    public ServerAdapter(Context context, ArrayList<Server> servers) {
        this.activity = (MainActivity) context;
        this.servers = servers;
    }

    public ServerViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.list_item_model, parent, false);
        return new ServerViewHolder(itemView);
    }

    public void bindServer(final ServerViewHolder holder, int position) {
        final Server server = this.servers.get(position);
        try{
            // Visibility is set in both branches so a recycled row does not keep the previous
            // server's marker.
            if(server.isWebOnly())holder.webOnlyImage.setVisibility(View.VISIBLE);
            else holder.webOnlyImage.setVisibility(View.GONE);

            //-- Each link value is "<days>-<other part>"
            final String[] linkKeys = new String[2];
            // At most two links fit; the others are left out. For example, the value "7-x" puts "7"
            // here, and it is shown as "7 Days".
            final String[] duration1Durations = new String[2];
            final String[] duration2Durations = new String[2];
            int i =0;
            // Keys come in the map's own iteration order, and only the first two are used.
            // Example: links {"a":"7-x","b":"30-y"}, iterated in that order, label the buttons "7
            // Days" and "30 Days" and store "a" and "b" as their keys.
            for (Iterator<String> iterator = server.getLinks().keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (i == linkKeys.length) break;
                // A null value throws here, and the catch below stops binding this row.
                String[] durations = server.getLinks().get(key).split("-");
                String durationsFirst = durations[0];
                // A value without "-" has no second part.
                String durationSecond = durations.length > 1 ? durations[1] : null;
                duration1Durations[i]= durationsFirst;
                duration2Durations[i]= durationSecond;
                linkKeys[i]=key;
                i++;
            }
            holder.firstButton.setText(duration1Durations[0]+" Days");
            holder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(server.getType() != null && server.getType().equals("SSHPro")) Snackbar.make(holder.itemView, "It's for pro version!!", Snackbar.LENGTH_SHORT).show();
                    else {
                        // linkKeys is a new array for each bind, so each button sends the key of
                        // its own row.
                        AppStore.setStatusMessage(linkKeys[0]);
                        AppStore.setServer(server);
                        Intent intent = new Intent(activity,CreateAccountActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            // The second button shows only when a second key exists and is non-empty. GONE in the
            // other case also hides it on a recycled row.
            if(linkKeys[1] != null && !linkKeys[1].isEmpty()){
                holder.secondButton.setVisibility(View.VISIBLE);
                holder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(server.getType() != null && server.getType().equals("SSHPro")) Snackbar.make(holder.itemView, "It's for pro version!!", Snackbar.LENGTH_SHORT).show();
                        else {
                            AppStore.setStatusMessage(linkKeys[1]);
                            AppStore.setServer(server);
                            Intent intent = new Intent(activity,CreateAccountActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });
                holder.secondButton.setText(duration1Durations[1]+" Days");
            } else {
                holder.secondButton.setVisibility(View.GONE);
            }

            holder.titleText.setText(server.getName());
            String detailText = "";
            // Each detail value is trimmed and ends with a newline, in the map's value order, so
            // the text has a trailing newline.
            for (Iterator<String> iterator = server.getDetail().values().iterator(); iterator.hasNext(); ) {
                String det = iterator.next();
                detailText += det.trim()+"\n";
            }
            holder.descText.setText(detailText);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    class ServerViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descText;
        TextView webOnlyImage;
        Button firstButton;
        Button secondButton;

        public ServerViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.listModelTitleText);
            descText = (TextView) itemView.findViewById(R.id.listModelDescText);
            webOnlyImage = (TextView) itemView.findViewById(R.id.listModelWebOnlyImg);
            firstButton = (Button) itemView.findViewById(R.id.listModelBtn);
            secondButton = (Button) itemView.findViewById(R.id.listModelBtn2);
        }
    }
}
