/*
 * Binds the views of CreateNativeFragment's layout into the fragment's fields and wires the lock,
 * more-menu and create buttons to handlers that read and write fragment state. The constructor
 * looks up each view by id and stores it on the target. It also keeps the three clickable views on
 * this object so unbind can detach their listeners later. The click handlers use the fragment's
 * credentials, presenter and createPageData at tap time, so those fields must be set before the
 * user can tap. A second call to unbind throws.
 */
package net.garrania.sshfinder.presentation.create;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import net.garrania.sshfinder.R;

public class CreateNativeFragment_ViewBinding implements Unbinder {
  public CreateNativeFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the click listener after that
   * field has been nulled; the same holds for the other two view fields.
   */
  public View lockUserPassBtnView;

  public View createMoreBtnView;

  public View createBtnView;

  public CreateNativeFragment_ViewBinding(final CreateNativeFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if the id is missing from source, and the quoted text names
    // the field in that error message.
    target.createTitleTxt = Utils.findRequiredViewAsType(source, R.id.createTitleTxt, "field 'createTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lockUserPassBtn, "field 'lockUserPassBtn' and method 'lockUserPassBtn'");
    target.lockUserPassBtn = Utils.castView(view, R.id.lockUserPassBtn, "field 'lockUserPassBtn'", ImageButton.class);
    lockUserPassBtnView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched, so a double tap does not toggle the lock twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Toggles whether the typed username and password are kept as the defaults
        if (target.credentials.isSaveEnabled()) {
          // When isSaveEnabled reports true, this branch only clears the lock flag and swaps the
          // icon, and the stored default username and password stay in preferences.
          target.credentials.setUserPassLocked(false);
          target.lockUserPassBtn.setImageResource(R.drawable.ic_lock_open_18dp);
        } else {
          String username = target.usernameField.getText().toString();
          // commit writes synchronously on the calling thread, and the username and password are
          // stored under separate keys.
          target.credentials.getEditor().putString("DEFAULT_USERNAME_PREF_KEY", username).commit();
          String password = target.passwordField.getText().toString();
          target.credentials.getEditor().putString("DEFAULT_PASSWORD_PREF_KEY", password).commit();
          target.credentials.setUserPassLocked(true);
          target.lockUserPassBtn.setImageResource(R.drawable.ic_lock_white_18dp);
          // Only the locking branch shows feedback; unlocking changes just the icon.
          Snackbar.make(target.rootView, "Username and password locked", Snackbar.LENGTH_SHORT).show();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.createMoreBtn, "field 'createMoreBtn' and method 'createMoreBtn'");
    target.createMoreBtn = Utils.castView(view, R.id.createMoreBtn, "field 'createMoreBtn'", ImageButton.class);
    createMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is an ImageButton and throws with the method name
        // in its message otherwise.
        ImageButton button = Utils.castParam(v, "doClick",
          0, "createMoreBtn", 0, ImageButton.class);
        // A new popup is built on every tap and anchored to the tapped button; item selections go
        // to the fragment's onMenuItemSelected, whose return value decides whether the click is
        // consumed.
        PopupMenu popupMenu = new PopupMenu(target.getContext(), button);
        popupMenu.inflate(R.menu.create_more_menu);
        popupMenu.setOnMenuItemClickListener(item -> target.onMenuItemSelected(item));
        popupMenu.show();
      }
    });
    target.usernameField = Utils.findRequiredViewAsType(source, R.id.usernameField, "field 'usernameField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.passwordField, "field 'passwordField'", EditText.class);
    target.captchaField = Utils.findRequiredViewAsType(source, R.id.captchaField, "field 'captchaField'", EditText.class);
    // The keyboard action in the password field submits through the fragment's submitCredentials,
    // while the captcha field's action goes to handleEditorAction.
    target.passwordField.setOnEditorActionListener(target::submitCredentials);
    target.captchaField.setOnEditorActionListener(target::handleEditorAction);
    target.captchaFrontImg = Utils.findRequiredViewAsType(source, R.id.captchaFrontImg, "field 'captchaFrontImg'", ImageView.class);
    target.captchaBackImg = Utils.findRequiredViewAsType(source, R.id.captchaBackImg, "field 'captchaBackImg'", ImageView.class);
    target.captchaOperatorTxt = Utils.findRequiredViewAsType(source, R.id.captchaOperatorTxt, "field 'captchaOperatorTxt'", TextView.class);
    target.createRespTxt = Utils.findRequiredViewAsType(source, R.id.createRespTxt, "field 'createRespTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.createBtn, "field 'createBtn' and method 'createBtn'");
    target.createBtn = Utils.castView(view, R.id.createBtn, "field 'createBtn'", ImageButton.class);
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ImageButton button = Utils.castParam(v, "doClick",
          0, "createBtn", 0, ImageButton.class);
        // Hides the soft keyboard and moves focus to the root view, so the text fields lose focus
        // before the request is sent.
        target.inputMethodManager.hideSoftInputFromWindow(button.getWindowToken(), 0);
        button.getRootView().requestFocus();
        // Taps are ignored without feedback until createPageData is set.
        if (target.createPageData != null) {
          String username = target.usernameField.getText().toString();
          String password = target.passwordField.getText().toString();
          // Example: username "a" with an empty password skips the captcha check and shows the
          // username-and-password toast.
          if (!username.isEmpty() && !password.isEmpty()) {
            String captcha = null;
            // The captcha is only required when its field is shown
            if (target.captchaField.getVisibility() == View.VISIBLE) {
              captcha = target.captchaField.getText().toString();
              if (captcha.isEmpty()) {
                Toast.makeText(target.getContext(), "Enter the captcha", Toast.LENGTH_SHORT).show();
                return;
              }
            }
            // The fields are read again here instead of reusing username and password; captcha
            // stays null when its field is hidden.
            target.createPageData.getCreateParam().setUsername(target.usernameField.getText().toString());
            target.createPageData.getCreateParam().setPassword(target.passwordField.getText().toString());
            target.createPageData.getCreateParam().setCapthca(captcha);
            // serverUrl and serverType come from the fragment and are passed on unchanged with the
            // parameters.
            target.createPageData.getCreateParam().setCreatePageUrl(target.serverUrl);
            // The parameters are mutated in place on createPageData, so each tap overwrites the values
            // from the previous attempt.
            target.presenter.createAccount(target.serverType, target.createPageData.getCreateParam());
          } else {
            Toast.makeText(target.getContext(), "Enter username and password", Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    // The remaining views get no listeners; the fragment decides when the progress bar and the web
    // error panel are shown.
    target.createProgressBar = Utils.findRequiredViewAsType(source, R.id.createProgressBar, "field 'createProgressBar'", ProgressBar.class);
    target.createWebErrorView = Utils.findRequiredViewAsType(source, R.id.createWebErrorView, "field 'createWebErrorView'", LinearLayout.class);
    target.createWebErrorTitleTxt = Utils.findRequiredViewAsType(source, R.id.createWebErrorTitleTxt, "field 'createWebErrorTitleTxt'", TextView.class);
    target.createWebErrorBtn = Utils.findRequiredViewAsType(source, R.id.createWebErrorBtn, "field 'createWebErrorBtn'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    CreateNativeFragment target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its references to the destroyed view hierarchy.
    target.createTitleTxt = null;
    target.lockUserPassBtn = null;
    target.createMoreBtn = null;
    target.usernameField = null;
    target.passwordField = null;
    target.captchaField = null;
    target.captchaFrontImg = null;
    target.captchaBackImg = null;
    target.captchaOperatorTxt = null;
    target.createRespTxt = null;
    target.createBtn = null;
    target.createProgressBar = null;
    target.createWebErrorView = null;
    target.createWebErrorTitleTxt = null;
    target.createWebErrorBtn = null;

    // Removing the listeners also releases the anonymous handlers, which hold the final target
    // captured in the constructor.
    lockUserPassBtnView.setOnClickListener(null);
    lockUserPassBtnView = null;
    createMoreBtnView.setOnClickListener(null);
    createMoreBtnView = null;
    createBtnView.setOnClickListener(null);
    createBtnView = null;
  }
}
