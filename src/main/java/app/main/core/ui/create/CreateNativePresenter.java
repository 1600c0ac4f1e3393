/*
 * Drives the native create screen in two asynchronous steps: loadCreatePage fetches the provider's
 * page data and fills the title, message and captcha views, then createAccount submits the user's
 * parameters and shows the account details. Each picks the VPN or SSH data-source call by the type
 * string, shows a ProgressDialog kept on the fragment, runs the call on the io scheduler and
 * handles it on the main thread. Each casts view to CreateNativeFragment and writes its fields
 * directly. Each needs disposables set first, since it adds its subscription there so detaching
 * cancels it.
 */
package app.main.core.ui.create;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.view.View;

import app.main.core.ui.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.garrania.sshfinder.domain.provider.CreatePageData;
import net.garrania.sshfinder.domain.provider.CreateParam;
import net.garrania.sshfinder.domain.provider.CreateResult;
import net.garrania.sshfinder.domain.provider.ProviderDataSource;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.presentation.create.CreateNativeFragment;

/**
 * Reads the provider's create page and makes the account through the data source, off the main
 * thread, and shows both on the native create screen.
 */
public class CreateNativePresenter<V extends CreateNativeView> extends BasePresenter<V> {
    public ProviderDataSource dataSource;

    public CreateNativePresenter(ProviderDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void loadCreatePage(String type, String url) {
        CreateNativeFragment fragment = (CreateNativeFragment) view;
        fragment.progressDialog = ProgressDialog.show(fragment.getContext(), "Loading", "Load create page...");
        fragment.createProgressBar.setVisibility(View.VISIBLE);
        fragment.createWebErrorView.setVisibility(View.GONE);
        fragment.createRespTxt.setVisibility(View.VISIBLE);

        // Any type other than Server.VPN, null included, loads the SSH page.
        Single<CreatePageData> page = Server.VPN.equals(type) ? dataSource.getCreateVPNPageData(url) : dataSource.getCreateSSHPageData(url);
        disposables.add(page.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    fragment.progressDialog.dismiss();
                    fragment.createProgressBar.setVisibility(View.GONE);
                    // Both branches dismiss the dialog and hide the bar before showing the
                    // outcome.
                    showCreatePage(fragment, data);
                }, error -> {
                    fragment.progressDialog.dismiss();
                    fragment.createProgressBar.setVisibility(View.GONE);
                    view.showError(error.getMessage());
                }));
    }

    public void showCreatePage(CreateNativeFragment fragment, CreatePageData data) {
        fragment.createPageData = data;
        fragment.createTitleTxt.setText(data.getTitle());
        // A null or empty message keeps whatever createRespTxt already shows.
        if (data.getMessage() != null && !data.getMessage().isEmpty()) {
            fragment.createRespTxt.setText(data.getMessage());
        }

        // The captcha is asked only when the page gave one
        int captchaVisibility = data.getCaptcha() != null ? View.VISIBLE : View.GONE;
        fragment.captchaField.setVisibility(captchaVisibility);
        fragment.captchaFrontImg.setVisibility(captchaVisibility);
        fragment.captchaOperatorTxt.setVisibility(captchaVisibility);
        // The second image is shown only when its own bytes exist, independently of the first.
        fragment.captchaBackImg.setVisibility(data.getSecondCaptcha() != null ? View.VISIBLE : View.GONE);
        if (data.getCaptcha() != null) {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the image
            // empty.
            fragment.captchaFrontImg.setImageBitmap(BitmapFactory.decodeByteArray(data.getCaptcha(), 0, data.getCaptcha().length));
            fragment.captchaOperatorTxt.setText(data.getOperator());
        }
        if (data.getSecondCaptcha() != null) {
            fragment.captchaBackImg.setImageBitmap(BitmapFactory.decodeByteArray(data.getSecondCaptcha(), 0, data.getSecondCaptcha().length));
        }
    }

    public void createAccount(String type, CreateParam param) {
        CreateNativeFragment fragment = (CreateNativeFragment) view;
        fragment.progressDialog = ProgressDialog.show(fragment.getContext(), "Creating account", "Please wait");

        // Same type rule as the page load: only Server.VPN creates a VPN account.
        Single<CreateResult> create = Server.VPN.equals(type) ? dataSource.createVPN(param) : dataSource.createSSH(param);
        disposables.add(create.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    fragment.progressDialog.dismiss();
                    // A result without a username is shown as its raw text; otherwise username,
                    // password, host, created and expired go one per line, each after its label.
                    String details = result.getUsername() == null ? result.getRaw()
                            : "Username: " + result.getUsername() + "\nPassword: " + result.getPassword()
                            + "\nHost: " + result.getHost() + "\nCreated: " + result.getCreated()
                            + "\nExpired: " + result.getExpired();
                    fragment.createRespTxt.setText(details);
                    fragment.createRespTxt.setVisibility(View.VISIBLE);
                    fragment.createWebErrorView.setVisibility(View.GONE);
                    // The same text fills the response view and the alert.
                    view.showAlert("Account created", details);
                }, error -> {
                    fragment.progressDialog.dismiss();
                    view.showError(error.getMessage());
                }));
    }
}
