/*
 * Records the last main and create banner clicks as strings under two fixed keys in the app's
 * default SharedPreferences.
 */
package app.main.core.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

/**
 * The banner clicks, each stored as "time-count" (e.g. "1589000000000-2").
 */
public class AppPreferences {
    public SharedPreferences preferences;

    @Inject
    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveMainBannerClick(String clickInfo) {
        // apply updates memory at once and writes to disk in the background; a new value replaces
        // the old one.
        preferences.edit().putString("LAST_MAIN_BANNER_CLICK", clickInfo).apply();
    }

    public void saveCreateBannerClick(String clickInfo) {
        preferences.edit().putString("LAST_CREATE_BANNER_CLICK", clickInfo).apply();
    }
}
