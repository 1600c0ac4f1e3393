package app.main.core.ui.create;

/**
 * The native create screen; the presenter fills its page and result views.
 */
public interface CreateNativeView {
    void showAlert(String title, String msg);

    void showError(String respMsg);
}
