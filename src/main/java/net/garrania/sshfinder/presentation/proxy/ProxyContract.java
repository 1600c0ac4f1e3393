package net.garrania.sshfinder.presentation.proxy;

import java.util.List;

import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.domain.proxy.Proxy;

public interface ProxyContract {

    interface View2 {
        void setProviders(List<String> providers);

        void setLocations(List<String> locations);

        void setTypes(List<String> types);

        void showProxies(List<Proxy> proxies);

        void showAlert(String title, String message);

        void showProgress(String message);

        void hideProgress();
    }

    interface Presenter {
        void start();

        /**
         * Gets the proxies from the backend and shows those the query's filter lets through.
         */
        void fetch(ProxyQueryFactory.ProxyQuery query);

        /**
         * Shows the proxies already got, filtered by the saved filter.
         */
        void refresh();
    }
}
