/*
 * Holds app-wide state in static fields: the Context, two preference stores, the HTTP client, the
 * backend provider, the server list and selection, status text, a Gson instance and a SQLite
 * database of saved accounts. init must run before other members are used, since it sets the
 * context from which the HTTP cache, the preferences and the database are all derived. Accounts
 * are stored as Gson JSON bytes in the createdAkun table, keyed by creation date plus provider
 * name. saveAkun, deleteAkun and loadAkuns catch their exceptions and report trouble through a
 * false result or a shorter list.
 */
package net.garrania.sshfinder.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.garrania.sshfinder.model.Akun;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.modelprovider.SSHFinderBackend;
import net.garrania.sshfinder.modelprovider.BaseModelProvider;
import net.garrania.sshfinder.utils.SecurePreferences;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class AppStore {
    /**
     * Null until init runs, so any getter that needs the context fails before then.
     */
    private static Context context;
    private static SharedPreferences preferences;
    private static SecurePreferences securePreferences;
    
    private static  BaseModelProvider backend;
    private static ArrayList<Server> servers;
    private static OkHttpClient httpClient;
    private static String statusMessage;
    private static Server server;
    private static Gson gson;
    private static SQLiteDatabase database;

    public static void init(Context context){
        AppStore.context = context;
        int cacheSize = 150 * 1024 * 1024; // 150 MiB
        // Responses are cached by OkHttp in an okhttpcache folder under the app's cache directory,
        // up to cacheSize bytes.
        Cache cache = new Cache(new File(AppStore.getContext().getCacheDir(), "okhttpcache"), cacheSize);
        AppStore.httpClient = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS).cache(cache).build();
        AppStore.setBackend(new SSHFinderBackend());
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // isSecondAdNetworkEnabled recreates this with the same arguments if it is null, but
        // setSecondAdNetwork does not, so that setter needs init first.
        securePreferences = new SecurePreferences(getContext(),"sshfinder_pref_highkey", "SECURE_PREFS_SECRET_PLACEHOLDER",true);
        gson = new Gson();

        // Runs last because it needs the context set above.
        openDatabase();
    }

    private static void openDatabase(){
        database =  AppStore.getContext().openOrCreateDatabase("sshfinder.db",Context.MODE_PRIVATE,null);
        // IF NOT EXISTS lets every init reopen the same file and keep the rows already saved.
        database.execSQL("CREATE TABLE IF NOT EXISTS createdAkun (id VARCHAR PRIMARY KEY," +
                "akunBlob BLOB)");
    }

    public static boolean saveAkun(Akun akun){ //save the data into database
        boolean result = true;
        // For a provider of "it's" and a creation value d, the id becomes d|itpetiks; deleteAkun
        // builds the id the same way, so the two must change together.
        String id = akun.getDateCreated() + "|" + akun.getProvider().replaceAll("'","petik");
        // getBytes and loadAkuns' new String both use the platform default charset, so the JSON
        // decodes to the same text.
        byte[] akunBlob = gson.toJson(akun).getBytes();
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement("INSERT INTO createdAkun (id,akunBlob) VALUES (?,?)");
            statement.clearBindings();
            statement.bindString(1,id);
            statement.bindBlob(2,akunBlob);
            statement.executeInsert();
            System.out.println("SSHFinder - Success adding akun to created akun database\nID: " + id);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        // Closing after the try/catch releases the statement whether or not the insert threw; it
        // is still null if compileStatement itself failed.
        if (statement != null) {
            statement.close();
        }
        return result;
    }

    public static boolean deleteAkun(Akun akun){
        boolean result = false;
        String id = akun.getDateCreated() + "|" + akun.getProvider().replaceAll("'","petik");
        try {
            // execSQL reports no row count, so result is true even when no row had this id.
            database.execSQL("DELETE FROM createdAkun WHERE id=?", new Object[]{id});
            result = true;
            System.out.println("SSHFinder - Deleting akun from database success\nID: " + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<Akun> loadAkuns() { //load saved data from database
        ArrayList<Akun> akuns = new ArrayList<>();
        try {
            // Without ORDER BY the rows come back in no guaranteed order; if an exception occurs,
            // the list holds the accounts parsed before it.
            Cursor cursor = database.rawQuery("SELECT akunBlob FROM createdAkun", null);
            int akunBlobIndex = cursor.getColumnIndex("akunBlob");
            while (cursor.moveToNext()) {
                Akun akun = gson.fromJson(new String(cursor.getBlob(akunBlobIndex)), Akun.class);
                akuns.add(akun);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return akuns;
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static void setPreferences(SharedPreferences preferences) {
        AppStore.preferences = preferences;
    }

    public static BaseModelProvider getBackend() {
        return backend;
    }

    public static void setBackend(BaseModelProvider backend) {
        AppStore.backend = backend;
    }

    public static ArrayList<Server> getServers() {
        return servers;
    }

    public static void setServers(ArrayList<Server> servers) {
        AppStore.servers = servers;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static String getStatusMessage() {
        return statusMessage;
    }

    public static void setStatusMessage(String statusMessage) {
        AppStore.statusMessage = statusMessage;
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        AppStore.server = server;
    }

    public static String getBackendInfo() {
        // Returns the default text until setBackendInfo has stored a value.
        return AppStore.getPreferences().getString("sshFinderBackendInfo","Information from server");
    }

    public static void setBackendInfo(String backendInfo){
        // apply writes to disk in the background, but later reads through the same preferences
        // already see the new value.
        AppStore.getPreferences().edit().putString("sshFinderBackendInfo",backendInfo).apply();
    }

    /**
     * Only the exact stored string "true" enables it; null, blank, "True", any other text or an
     * exception all give false.
     */
    public static boolean isSecondAdNetworkEnabled() {
        try {
            if (securePreferences == null){
                securePreferences = new SecurePreferences(getContext(),"sshfinder_pref_highkey", "SECURE_PREFS_SECRET_PLACEHOLDER",true);
            }
            String keyValue = securePreferences.getString("secondAdNetwork");
            if (keyValue == null || keyValue.trim().isEmpty()) {
                return false;   //disabling ad
            } else {
                switch (keyValue){
                    case "true":
                        return true;
                    default: //for false or any other value
                        return false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setSecondAdNetwork(boolean enabled){
        // Stores the flag as the string "true" or "false", which isSecondAdNetworkEnabled compares
        // against.
        securePreferences.put("secondAdNetwork",String.valueOf(enabled));
    }
}
