/*
 * Gives subclasses such as ModePreferences the app's default SharedPreferences to read from
 * directly.
 */
package app.shared.core.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

/**
 * The app's default SharedPreferences, e.g. the first-run flags of the server lists.
 */
public class PreferencesHelper {
    public SharedPreferences sharedPreferences;

    @Inject
    public PreferencesHelper(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * getEditor and edit behave alike: each returns a new editor whose changes wait for apply or
     * commit.
     */
    public SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }

    public SharedPreferences.Editor edit() {
        return sharedPreferences.edit();
    }
}
