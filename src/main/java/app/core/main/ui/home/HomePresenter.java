/*
 * Turns each loaded list into the value lists its filter spinners offer. For SSH servers, VPN
 * servers and proxies alike, handle*Result(list) stores the list in a field and returns a Single
 * of property lists from the matching use case. The caller then passes those lists to show*, which
 * hands the stored list and the lists to the filter view on HomeFragment. The Throwable overloads
 * only show an error message. Each show* reads the field its handle* call set, so the handle call
 * must come first.
 */
package app.core.main.ui.home;

import android.util.Pair;

import app.main.core.ui.BasePresenter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.garrania.sshfinder.domain.proxy.GetProxyPropertyList;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.domain.proxy.ProxyDataSource;
import net.garrania.sshfinder.domain.server.GetSSHServerPropertyList;
import net.garrania.sshfinder.domain.server.GetVPNServerPropertyList;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.domain.server.ServerDataSource;
import net.garrania.sshfinder.presentation.home.HomeFragment;

/**
 * Fills the home's filter views: each stored list gives the values its spinners offer, and the
 * list they filter.
 */
public class HomePresenter<V extends HomeView> extends BasePresenter<V> {
    public ServerDataSource serverRepository;
    public ProxyDataSource proxyRepository;
    public GetSSHServerPropertyList getSSHServerPropertyList = new GetSSHServerPropertyList();
    public GetVPNServerPropertyList getVPNServerPropertyList = new GetVPNServerPropertyList();
    public GetProxyPropertyList getProxyPropertyList = new GetProxyPropertyList();

    /**
     * Null until the matching handle*Result call has stored its list.
     */
    public List<Server> sshServers;
    public List<Server> vpnServers;
    public List<Proxy> proxies;

    public HomePresenter(ServerDataSource serverRepository, ProxyDataSource proxyRepository) {
        this.serverRepository = serverRepository;
        this.proxyRepository = proxyRepository;
    }

    public Single<Pair<Integer, ArrayList<String>>[]> handleSshResult(List<Server> servers) {
        sshServers = servers;
        // The property order fixes the spinner slot: PROVIDER fills spinner 0, COUNTRY 1 and
        // ACTIVE_DAY 2, the order SshFilterView passes them on in. singleOrError fails unless the
        // use case emits exactly one item.
        return getSSHServerPropertyList.execute(new GetSSHServerPropertyList.Param(servers, Arrays.asList(
                GetSSHServerPropertyList.PROVIDER, GetSSHServerPropertyList.COUNTRY, GetSSHServerPropertyList.ACTIVE_DAY)))
                .singleOrError();
    }

    public void handleSshResult(Throwable error) {
        view.onMessage("Error", "Cannot load the server filters");
    }

    /**
     * The attached view must be the HomeFragment, whose sshFilterView receives the list.
     */
    public void showSshServers(Pair<Integer, ArrayList<String>>[] properties) {
        ((HomeFragment) view).sshFilterView.showProperties(sshServers, properties);
    }

    public Single<Pair<Integer, ArrayList<String>>[]> handleVpnResult(List<Server> servers) {
        vpnServers = servers;
        // Four properties, so VPN_TYPE lands in VpnFilterView's fourth spinner.
        return getVPNServerPropertyList.execute(new GetVPNServerPropertyList.Param(servers, Arrays.asList(
                GetVPNServerPropertyList.PROVIDER, GetVPNServerPropertyList.COUNTRY, GetVPNServerPropertyList.ACTIVE_DAY,
                GetVPNServerPropertyList.VPN_TYPE)))
                .singleOrError();
    }

    public void handleVpnResult(Throwable error) {
        view.onMessage("Error", "Cannot load the server filters");
    }

    public void showVpnServers(Pair<Integer, ArrayList<String>>[] properties) {
        ((HomeFragment) view).vpnFilterView.showProperties(vpnServers, properties);
    }

    public Single<Pair<Integer, ArrayList<String>>[]> handleProxyResult(List<Proxy> proxyList) {
        proxies = proxyList;
        // TYPE sits in slot 2, which ProxyFilterView passes as the type argument.
        return getProxyPropertyList.execute(new GetProxyPropertyList.Param(proxyList, Arrays.asList(
                GetProxyPropertyList.PROVIDER, GetProxyPropertyList.COUNTRY, GetProxyPropertyList.TYPE)))
                .singleOrError();
    }

    public void handleProxyResult(Throwable error) {
        view.onMessage("Error", "Cannot load the proxy filters");
    }

    public void showProxies(Pair<Integer, ArrayList<String>>[] properties) {
        ((HomeFragment) view).proxyFilterView.showProperties(proxies, properties);
    }
}
