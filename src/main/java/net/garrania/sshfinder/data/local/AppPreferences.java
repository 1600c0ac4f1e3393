/*
 * Static holder for the app's SharedPreferences; getPreferences returns null until setPreferences
 * has run, and a later call replaces the instance.
 */
package net.garrania.sshfinder.data.local;

import android.content.SharedPreferences;

/**
 * Holds the app's SharedPreferences, set once by SSHFinder.onCreate.
 */
public class AppPreferences {
    private static SharedPreferences preferences;

    public static void setPreferences(SharedPreferences preferences) {
        AppPreferences.preferences = preferences;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
