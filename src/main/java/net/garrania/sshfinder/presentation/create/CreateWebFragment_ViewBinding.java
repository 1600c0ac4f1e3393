/*
 * Binds CreateWebFragment's title, WebView, navigation buttons and progress bar into the fragment
 * and routes button events to its package-private handlers. The three clickable views are also
 * kept here so unbind can remove their listeners after clearing the fragment's fields. A second
 * call to unbind throws.
 */
package net.garrania.sshfinder.presentation.create;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class CreateWebFragment_ViewBinding implements Unbinder {
  public CreateWebFragment target;

  public View createWebRefreshNavView;

  public View createOpenBrowserNavView;

  public View createWebInfoNavView;

  public CreateWebFragment_ViewBinding(final CreateWebFragment target, View source) {
    this.target = target;

    View view;
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.createWebView = Utils.findRequiredViewAsType(source, R.id.createWebView, "field 'createWebView'", WebView.class);
    // The refresh button has both a tap and a long-press handler; the long press goes to
    // createWebRefreshNavLongClick, which always returns true, so the event is consumed and no tap
    // follows it.
    view = Utils.findRequiredView(source, R.id.createWebRefreshNav, "field 'createWebRefreshNav', method 'createWebRefreshNav', and method 'createWebRefreshNavLongClick'");
    target.createWebRefreshNav = Utils.castView(view, R.id.createWebRefreshNav, "field 'createWebRefreshNav'", ImageButton.class);
    createWebRefreshNavView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createWebRefreshNav();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.createWebRefreshNavLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createOpenBrowserNav, "field 'createOpenBrowserNav' and method 'createOpenBrowserNav'");
    target.createOpenBrowserNav = Utils.castView(view, R.id.createOpenBrowserNav, "field 'createOpenBrowserNav'", ImageButton.class);
    createOpenBrowserNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createOpenBrowserNav();
      }
    });
    view = Utils.findRequiredView(source, R.id.createWebInfoNav, "field 'createWebInfoNav' and method 'createWebInfoNav'");
    target.createWebInfoNav = Utils.castView(view, R.id.createWebInfoNav, "field 'createWebInfoNav'", ImageButton.class);
    createWebInfoNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createWebInfoNav();
      }
    });
    // PageClient and ChromeClient use the progress bar only once pages start loading, and by then
    // it is bound.
    target.createWebProgressBar = Utils.findRequiredViewAsType(source, R.id.createWebProgressBar, "field 'createWebProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CreateWebFragment target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.createWebView = null;
    target.createWebRefreshNav = null;
    target.createOpenBrowserNav = null;
    target.createWebInfoNav = null;
    target.createWebProgressBar = null;

    // Both listeners on the refresh view are cleared, since each anonymous handler holds the
    // captured fragment.
    createWebRefreshNavView.setOnClickListener(null);
    createWebRefreshNavView.setOnLongClickListener(null);
    createWebRefreshNavView = null;
    createOpenBrowserNavView.setOnClickListener(null);
    createOpenBrowserNavView = null;
    createWebInfoNavView.setOnClickListener(null);
    createWebInfoNavView = null;
  }
}
