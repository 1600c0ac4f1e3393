/*
 * Shows the settings screen by placing a new SettingsFragment in its wrapper, and closes itself
 * when the top back button is pressed.
 */
package net.garrania.sshfinder.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.fragments.SettingsFragment;

public class SettingActivity extends AppCompatActivity {

    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // Uses the platform fragment manager rather than the support one, so SettingsFragment must
        // be a platform fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.settingFragmentWrapper,new SettingsFragment())
                .commit();

        this.backButton = (ImageButton) findViewById(R.id.settingTopBackBtn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
    }


}
