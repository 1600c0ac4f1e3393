/*
 * Shows proxies in a RecyclerView, one list_proxy row each, with a title of "address : ports", a
 * multi-line description and the location. The constructor copies the given list, and each bind
 * formats one Proxy through bindProxy.
 */
package net.garrania.sshfinder.presentation.proxy;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.proxy.Proxy;

public class ProxyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is static, so it is shared by every ProxyAdapter: constructing a new adapter
     * replaces the data that any existing one reports.
     */
    private static ArrayList<Proxy> proxies;

    public ProxyAdapter(final List<Proxy> proxies) {
        ProxyAdapter.proxies = new ArrayList<>(proxies);
    }

    @Override
    public int getItemCount() {
        return proxies.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProxyViewHolder(parent, viewType);
    }

    public ProxyViewHolder createProxyViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_proxy, parent, false);
        return new ProxyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProxyViewHolder((ProxyViewHolder) holder, position);
    }

    public void bindProxyViewHolder(final ProxyViewHolder holder, final int position) {
        holder.bindProxy(proxies.get(position));
    }

    static class ProxyViewHolder extends RecyclerView.ViewHolder {
        private Proxy proxy;

        @BindView(R.id.proxyTitleTxt)
        TextView proxyTitleTxt;

        @BindView(R.id.proxyDescriptionTxt)
        TextView proxyDescriptionTxt;

        @BindView(R.id.proxyLocationTxt)
        TextView proxyLocationTxt;

        public ProxyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindProxy(Proxy proxy) {
            this.proxy = proxy;

            String ports = "";

            int i = 0;
            // i counts ports seen so far, and only the last gets no "/", so {80, 8080} gives
            // "80/8080" and the title reads "<address> : 80/8080".
            for(int port : proxy.getPorts()) {
                i++;
                if(i == proxy.getPorts().length)
                    ports += port;
                else
                    ports += port + "/";
            }

            proxyTitleTxt.setText(proxy.getAddress() + " : " + ports);
            String description = "";
            if(proxy.getDescription() != null)
            {
                // Put each non-blank "-" separated part on its own line
                String[] split = proxy.getDescription().split("-");
                i = 0;
                for(String value : split) {
                    if(value.trim().isEmpty())
                        continue;
                    i++;
                    if(i == 1)
                        description += value;
                    else
                        description += "\n" + value;
                }
                proxyDescriptionTxt.setText(description);
            }
            else
            {
                // Cleared explicitly so a recycled row does not show the previous proxy's
                // description.
                proxyDescriptionTxt.setText("");
            }
            proxyLocationTxt.setText(proxy.getLocation());
        }
    }
}
