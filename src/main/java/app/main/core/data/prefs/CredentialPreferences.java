/*
 * Reads a saved username, password and lock flag from the private CREDENTIAL_PREFS file and lets
 * callers switch the lock; the create screen's text watchers clear it.
 */
package app.main.core.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The username and password the create screen keeps while its lock is on.
 */
public class CredentialPreferences {
    public static final String PREFS_NAME = "CREDENTIAL_PREFS";
    public static final String SAVE_ENABLED_PREF_KEY = "SAVE_USER_PASS_PREF_KEY";

    public SharedPreferences preferences;

    public CredentialPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public boolean isSaveEnabled() {
        return preferences.getBoolean(SAVE_ENABLED_PREF_KEY, false);
    }

    public void setUserPassLocked(boolean locked) {
        // commit writes synchronously, so the flag is stored before the caller goes on.
        getEditor().putBoolean(SAVE_ENABLED_PREF_KEY, locked).commit();
    }

    /**
     * Null when nothing is stored under the key; the password works the same way.
     */
    public String getUsername() {
        return preferences.getString("DEFAULT_USERNAME_PREF_KEY", null);
    }

    public String getPassword() {
        return preferences.getString("DEFAULT_PASSWORD_PREF_KEY", null);
    }
}
