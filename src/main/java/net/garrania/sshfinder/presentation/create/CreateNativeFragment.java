package net.garrania.sshfinder.presentation.create;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.data.prefs.CredentialPreferences;
import app.main.core.ui.BaseFragment;
import app.main.core.ui.BasePresenter;
import app.main.core.ui.create.CreateNativePresenter;
import app.main.core.ui.create.CreateNativeView;
import app.main.core.ui.create.PasswordTextWatcher;
import app.main.core.ui.create.UsernameTextWatcher;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.config.AdsData;
import net.garrania.sshfinder.domain.provider.CreatePageData;

/**
 * Native account-creation form. On first inflation it fills in saved credentials when saving is
 * enabled, attaches itself to the presenter and asks it to load the create page for the server
 * type and URL. A send action on the keyboard checks the username, password and any visible
 * captcha, copies them into createPageData's create parameters, and calls presenter.createAccount.
 * Errors show a panel whose button switches the activity to the web form, and the menu offers the
 * web form or a reload.
 */
public class CreateNativeFragment extends BaseFragment implements CreateNativeView
{
    public View rootView;
    
    public ImageButton lockUserPassBtn;
    
    public ProgressBar createProgressBar;
    
    public EditText usernameField;
    
    public EditText passwordField;
    
    public TextView createTitleTxt;
    
    public TextView createRespTxt;
    
    public EditText captchaField;
    
    public TextView captchaOperatorTxt;
    
    public ImageView captchaFrontImg;
    
    public ImageView captchaBackImg;
    
    public ImageButton createBtn;
    
    public ImageButton createMoreBtn;
    
    public LinearLayout createWebErrorView;
    
    public TextView createWebErrorTitleTxt;
    
    public MaterialButton createWebErrorBtn;
    
    /**
     * Not injected, and not used anywhere in this class.
     */
    public AdsData adsData;
    
    @Inject
    public CredentialPreferences credentials;
    
    @Inject
    public CreateNativePresenter<CreateNativeView> presenter;
    
    public String serverUrl, serverType;
    
    /**
     * Must be non-null before a send action, because both submit methods write into its create
     * parameters.
     */
    public CreatePageData createPageData;
    
    /**
     * Must be non-null before the refresh menu item is used, because its isShowing state gates the
     * reload.
     */
    public ProgressDialog progressDialog;
    
    public InputMethodManager inputMethodManager;
    
    public CreateNativeFragment() { }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // The cached view is returned when the fragment comes back from the back stack, so
        // binding, prefill and the page load run only once per fragment instance.
        if (rootView == null) { // Prevent view from recreating
            rootView = layoutInflater.inflate(R.layout.fragment_create_native, parent, false);
            ButterKnife.bind(this, rootView);
            
            // These arguments are set by CreateActivity.showNativeFragment.
            serverUrl = getArguments().getString("SERVER_URL");
            serverType = getArguments().getString("SERVER_TYPE");
            
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The lock icon shows whether saving is enabled, and only non-empty saved values
            // overwrite the fields.
            if (credentials.isSaveEnabled()) {
                lockUserPassBtn.setImageResource(R.drawable.ic_lock_white_18dp);
                
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username != null && !username.isEmpty()) { usernameField.setText(username); }
                if (password != null && !password.isEmpty()) { passwordField.setText(password); }
            } else {
                lockUserPassBtn.setImageResource(R.drawable.ic_lock_open_18dp);
            }
            
            usernameField.addTextChangedListener(new UsernameTextWatcher(this));
            passwordField.addTextChangedListener(new PasswordTextWatcher(this));
            
            // Sets the presenter's view and disposables directly, and only creates the disposables
            // when they are null; this must happen before loadCreatePage so its results have a
            // view to reach.
            BasePresenter pz = presenter;
            pz.view = this;
            if (pz.disposables == null) { pz.disposables = new CompositeDisposable(); }
            presenter.loadCreatePage(serverType, serverUrl);
        }
        return rootView;
    }
    
    public void showError(String respMsg)
    {
        // Posted to the main looper so this can be called from any thread and still touch views
        // safely.
        new Handler(Looper.getMainLooper()).post(() -> {
            createWebErrorTitleTxt.setText(respMsg);
            // The cast assumes the host is CreateActivity.
            createWebErrorBtn.setOnClickListener((view) -> {
                ((CreateActivity) getActivity()).showWebFragment();
            });
            
            createRespTxt.setVisibility(View.GONE);
            createWebErrorView.setVisibility(View.VISIBLE);
        });
    }
    
    @Override
    public void onDestroyView()
    {
        // Detaches the view so the presenter no longer sends updates to it once the view is gone.
        presenter.detachView();
        super.onDestroyView();
    }
    
    /**
     * Same steps as handleEditorAction: only the send action is handled, and false is returned
     * when it is not handled or input is rejected.
     */
    public boolean submitCredentials(TextView view, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
            // Hides the keyboard and moves focus off the field before validation.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.getRootView().requestFocus();
            
            String username = usernameField.getText().toString();
            String password = passwordField.getText().toString();
            
            // Validation comes before any write, so a rejected submit leaves the create parameters
            // unchanged.
            if (username.isEmpty() || password.isEmpty()) {
                Toast.makeText(getContext(), "Enter username and password", Toast.LENGTH_SHORT).show();
                return handled;
            }
            
            createPageData.getCreateParam().setUsername(usernameField.getText().toString());
            createPageData.getCreateParam().setPassword(passwordField.getText().toString());
            
            createPageData.getCreateParam().setCreatePageUrl(serverUrl);
            
            // The captcha is required only while its field is visible.
            if (captchaField.getVisibility() == View.VISIBLE) {
                String answer = captchaField.getText().toString();
                if (answer.isEmpty()) {
                    Toast.makeText(getContext(), "Enter the captcha", Toast.LENGTH_SHORT).show();
                    return handled;
                }
                createPageData.getCreateParam().setCapthca(answer);
            }
            
            // The call to createAccount uses the parameters just filled in, and true is returned
            // once the request has been handed off.
            presenter.createAccount(serverType, createPageData.getCreateParam());
            
            return true;
        }
        return handled;
    }
    
    public boolean handleEditorAction(TextView view, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.getRootView().requestFocus();
            
            String username = usernameField.getText().toString();
            String password = passwordField.getText().toString();
            
            if (username.isEmpty() || password.isEmpty()) {
                Toast.makeText(getContext(), "Enter username and password", Toast.LENGTH_SHORT).show();
                return handled;
            }
            
            createPageData.getCreateParam().setUsername(usernameField.getText().toString());
            createPageData.getCreateParam().setPassword(passwordField.getText().toString());
            
            createPageData.getCreateParam().setCreatePageUrl(serverUrl);
            
            if (captchaField.getVisibility() == View.VISIBLE) {
                String answer = captchaField.getText().toString();
                if (answer.isEmpty()) {
                    Toast.makeText(getContext(), "Enter the captcha", Toast.LENGTH_SHORT).show();
                    return handled;
                }
                createPageData.getCreateParam().setCapthca(answer);
            }
            
            presenter.createAccount(serverType, createPageData.getCreateParam());
            
            return true;
        }
        return handled;
    }
    
    public boolean onMenuItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.createInWebNav) {
            ((CreateActivity) getActivity()).showWebFragment();
        } else if (itemId == R.id.createRefreshNav) {
            // Skipped while the progress dialog is showing, so a second load is not started during
            // one already in progress; the response text is also reset.
            if (!progressDialog.isShowing()) {
                presenter.loadCreatePage(serverType, serverUrl);
                createRespTxt.setText("Fill all fields");
            }
        }
        
        // Returns true for every item, including ids this method does not handle.
        return true;
    }
    
    @Override
    public void showAlert(String title, String msg)
    {
        // The dialog has no buttons and its cancelable setting is left at the default.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.show();
    }
}
