/*
 * Unlocks the saved credentials once the password field's text differs from the stored password,
 * clearing the lock flag and showing the open-lock icon.
 */
package app.main.core.ui.create;

import android.text.Editable;
import android.text.TextWatcher;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.presentation.create.CreateNativeFragment;

/**
 * Editing the password away from the saved one drops the lock.
 */
public class PasswordTextWatcher implements TextWatcher {
    public final CreateNativeFragment fragment;

    public PasswordTextWatcher(CreateNativeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change; once the flag is cleared the test fails at once, so later edits
        // do nothing. A null stored password differs from any text, so any edit unlocks.
        if (fragment.credentials.isSaveEnabled() && !s.toString().equals(fragment.credentials.getPassword())) {
            fragment.credentials.setUserPassLocked(false);
            fragment.lockUserPassBtn.setImageResource(R.drawable.ic_lock_open_18dp);
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
