package net.garrania.sshfinder.data.settings;

import net.garrania.sshfinder.data.local.AppPreferences;

/**
 * The proxy filter picked in the spinners, kept in the app's preferences. null when none was
 * picked yet.
 */
public class FilterSettings {
    private static final String PROVIDER = "filter_proxy_provider";
    private static final String LOCATION = "filter_proxy_location";
    private static final String TYPE = "filter_proxy_type";

    public static String getProvider() {
        return AppPreferences.getPreferences().getString(PROVIDER, null);
    }

    public static void setProvider(String provider) {
        AppPreferences.getPreferences().edit().putString(PROVIDER, provider).apply();
    }

    public static String getLocation() {
        return AppPreferences.getPreferences().getString(LOCATION, null);
    }

    public static void setLocation(String location) {
        AppPreferences.getPreferences().edit().putString(LOCATION, location).apply();
    }

    public static String getType() {
        return AppPreferences.getPreferences().getString(TYPE, null);
    }

    public static void setType(String type) {
        AppPreferences.getPreferences().edit().putString(TYPE, type).apply();
    }
}
