package app.main.core.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import net.garrania.sshfinder.data.di.Injector;

/**
 * Base of the program's fragments. The fragment's injected fields are filled when it is attached,
 * before its view is created.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        Injector.inject(context, this);
        super.onAttach(context);
    }

    /**
     * The hosting activity asks this on back; true means the fragment consumed it.
     */
    public boolean handleBackPressed() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void displayMessage(String message) {
        showMessage(message);
    }
}
