package app.main.core.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.garrania.sshfinder.data.di.Injector;

/**
 * Base of the program's activities. The screen's injected fields are filled before its onCreate
 * reads them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Injector.inject(this, this);
        super.onCreate(savedInstanceState);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }
}
