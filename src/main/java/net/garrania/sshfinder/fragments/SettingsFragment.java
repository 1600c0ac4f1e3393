/*
 * Presents the app's preference screen from an XML resource, keeping the info-view checkbox in
 * step with the default shared preferences and turning the feedback entry into an email chooser.
 * Both listeners are attached once in onCreate, after the screen has been inflated, since
 * findPreference needs it.
 */
package net.garrania.sshfinder.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import net.garrania.sshfinder.R;

public class SettingsFragment extends PreferenceFragment {

    private SharedPreferences prefs;

    private CheckBoxPreference showInfoPref;
    private Preference feedbackPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_preference);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        showInfoPref = (CheckBoxPreference) findPreference("showInfoViewPref");
        feedbackPref = findPreference("feedBackPref");

        initPreferences();
    }

    /**
     * Setup listener to each preference
     */
    private void initPreferences() {
        //Init by setting their initial state
        if (prefs != null) {
            // The checkbox starts from the stored flag, or checked when nothing is stored yet.
            showInfoPref.setChecked(prefs.getBoolean("showInfoViewPref", true));
        }

        showInfoPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean newCheckBoxPref = (Boolean) o;
                // apply writes in the background; returning true afterwards lets the checkbox take
                // the new value.
                prefs.edit().putBoolean("showInfoViewPref", newCheckBoxPref).apply();
                return true;
            }
        });

        feedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String[] to = { "feedback@mail.example" };
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the same
                // address goes into EXTRA_EMAIL along with a fixed subject.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to[0], null));
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                intent.putExtra(Intent.EXTRA_SUBJECT, "SSHFinder Feedback");
                try {
                    startActivity(Intent.createChooser(intent, "Send"));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        });
    }
}
