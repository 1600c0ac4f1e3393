/*
 * Application entry point that wires up the app's shared singletons when the process starts, then
 * seeds the files directory with a bundled server list on first run.
 */
package net.garrania.sshfinder;

import android.preference.PreferenceManager;
import androidx.multidex.MultiDexApplication;


import java.io.IOException;

import net.garrania.sshfinder.data.local.AppPreferences;
import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.data.network.RetrofitFactory;
import net.garrania.sshfinder.data.resource.ResourceExtractor;
import net.garrania.sshfinder.storage.AppStore;

public class SSHFinder extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        RetrofitFactory.init(this);
        // the classic providers the create screens hand on to (BrSSH's WebView) read its context
        AppStore.init(this);
        AppPreferences.setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        // Set before copyServerListIfMissing runs, since that method checks ProxyQueryFactory's
        // server list file.
        ProxyQueryFactory.setStorageDir(getFilesDir());

        copyServerListIfMissing();
    }

    private void copyServerListIfMissing() {
        // The list is copied only when the file is absent, so a list already in the files
        // directory is kept across launches.
        if (!ProxyQueryFactory.getServerListFile().exists())
            try {
                ResourceExtractor.extract(getResources().openRawResource(R.raw.serverlist), getFilesDir(), "serverlist.serv");
            } catch (IOException e) {
                // A failed copy is only logged, and startup continues without the list.
                e.printStackTrace();
            }
    }
}
