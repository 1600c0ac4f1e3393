package app.main.core.ui;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The view attaches itself by setting view (and disposables when absent); detaching drops the
 * view and disposes the work still running for it.
 */
public class BasePresenter<V> {
    public V view;
    public CompositeDisposable disposables;

    public void detachView() {
        view = null;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public void detach() {
        detachView();
    }
}
