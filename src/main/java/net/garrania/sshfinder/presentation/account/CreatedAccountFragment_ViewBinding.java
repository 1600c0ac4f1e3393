/*
 * Connects CreatedAccountFragment's two @BindView fields to views in the inflated layout and
 * clears them again in unbind. The constructor fails if either view id is missing or has the wrong
 * type. unbind may run only once, since a second call throws IllegalStateException.
 */
package net.garrania.sshfinder.presentation.account;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class CreatedAccountFragment_ViewBinding implements Unbinder {
  private CreatedAccountFragment target;

  public CreatedAccountFragment_ViewBinding(CreatedAccountFragment target, View source) {
    this.target = target;

    target.createdAccountRecycler = Utils.findRequiredViewAsType(source, R.id.createdAccountRecycler, "field 'createdAccountRecycler'", RecyclerView.class);
    target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTxt, "field 'toolbarTitleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    CreatedAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createdAccountRecycler = null;
    target.toolbarTitleTxt = null;
  }
}
