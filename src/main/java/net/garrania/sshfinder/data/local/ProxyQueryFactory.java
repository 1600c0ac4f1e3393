package net.garrania.sshfinder.data.local;

import java.io.File;

import net.garrania.sshfinder.data.settings.FilterSettings;

/**
 * Knows where the lists are stored (the files directory, set by SSHFinder.onCreate) and builds
 * proxy queries from the saved filter.
 */
public class ProxyQueryFactory {
    private static File storageDir;

    public static void setStorageDir(File storageDir) {
        ProxyQueryFactory.storageDir = storageDir;
    }

    /**
     * The copy of the bundled server list in the files directory.
     */
    public static File getServerListFile() {
        return new File(storageDir, "serverlist.serv");
    }

    /**
     * A query for the proxies stored in "proxylist.serv", filtered by the provider, location and
     * type saved in FilterSettings.
     */
    public static ProxyQuery create() {
        return new ProxyQuery(new File(storageDir, "proxylist.serv"),
                FilterSettings.getProvider(), FilterSettings.getLocation(), FilterSettings.getType());
    }

    public static class ProxyQuery {
        public final File storageFile;
        public final String provider;
        public final String location;
        public final String type;

        public ProxyQuery(File storageFile, String provider, String location, String type) {
            this.storageFile = storageFile;
            this.provider = provider;
            this.location = location;
            this.type = type;
        }
    }
}
