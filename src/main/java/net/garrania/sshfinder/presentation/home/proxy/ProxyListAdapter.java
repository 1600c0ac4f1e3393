/*
 * Shows proxies in a RecyclerView, one row per proxy with an address-and-ports title, a multi-line
 * description and a location. The constructor copies the given items into a static list, which
 * item count and binding both read. Each row's holder binds its views in its constructor and fills
 * them in bind.
 */
package net.garrania.sshfinder.presentation.home.proxy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.proxy.Proxy;

public class ProxyListAdapter extends RecyclerView.Adapter<ProxyListAdapter.ProxyViewHolder> {
    /**
     * Static, so every adapter instance reads the list copied in by the most recent constructor
     * call.
     */
    public static ArrayList<Proxy> proxies;


    public ProxyListAdapter(List<Proxy> items) {
        proxies = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return proxies.size();
    }

    @Override
    public void onBindViewHolder(ProxyViewHolder holder, int position) {
        // RecyclerView passes positions below getItemCount, which is the size of this same static
        // list.
        Proxy proxy = proxies.get(position);
        holder.bind(proxy);
    }

    @Override
    public ProxyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_proxy, parent, false);
        return new ProxyViewHolder(view);
    }


    public static class ProxyViewHolder extends RecyclerView.ViewHolder {
        public TextView proxyTitleTxt;
        public TextView proxyDescriptionTxt;
        public TextView proxyLocationTxt;

        public ProxyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(Proxy proxy) {
            int index = 0;

            // Ports are joined with "/", the last one without a trailing separator
            int[] ports = proxy.getPorts();
            String portsStr = "";
            // Example: ports {80, 8080} give "80/8080" and a title of "host : 80/8080". No ports
            // give "" and a title ending in " : ".
            for (int port : ports) {
                index++;
                if (index == proxy.getPorts().length) {
                    portsStr = portsStr + port;
                } else {
                    portsStr = portsStr + port + "/";
                }
            }
            proxyTitleTxt.setText(proxy.getAddress() + " : " + portsStr);

            if (proxy.getDescription() != null) {
                // Each non-blank "-" separated part goes on its own line
                String[] descriptions = proxy.getDescription().split("-");
                String descriptionText = "";
                int descriptionIndex = 0;
                for (String description : descriptions) {
                    // Parts are tested trimmed but added untrimmed. "a - - b" becomes "a " and "
                    // b" on two lines, and the blank middle part is dropped.
                    if (!description.trim().isEmpty()) {
                        descriptionIndex++;
                        if (descriptionIndex == 1) {
                            descriptionText = descriptionText + description;
                        } else {
                            descriptionText = descriptionText + "\n" + description;
                        }
                    }
                }
                proxyDescriptionTxt.setText(descriptionText);
            } else {
                // Set explicitly so a reused holder does not keep the description of its earlier
                // proxy.
                proxyDescriptionTxt.setText("");
            }

            proxyLocationTxt.setText(proxy.getLocation());
        }
    }
}
