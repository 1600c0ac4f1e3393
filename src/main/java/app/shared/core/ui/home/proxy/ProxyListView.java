/*
 * What ProxyListPresenter drives: a loading message, its dismissal, the proxy list and titled
 * messages.
 */
package app.shared.core.ui.home.proxy;

import java.util.List;

import net.garrania.sshfinder.domain.proxy.Proxy;

public interface ProxyListView {
    void showLoading(String message);

    void dismissProgress();

    void showProxies(List<Proxy> proxies);

    void showMessage(String title, String message);
}
