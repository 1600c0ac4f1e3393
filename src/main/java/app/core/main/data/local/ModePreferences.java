package app.core.main.data.local;

import android.content.Context;

import app.shared.core.data.local.PreferencesHelper;

import javax.inject.Inject;

/**
 * The mode the home shows: "SSH" (the first time), "VPN" or "PROXY".
 */
public class ModePreferences extends PreferencesHelper {
    public static final String APP_MODE_PREF_KEY = "APP_MODE_PREF_KEY";

    @Inject
    public ModePreferences(Context context) {
        super(context);
    }

    public String getAppMode() {
        return sharedPreferences.getString(APP_MODE_PREF_KEY, "SSH");
    }
}
