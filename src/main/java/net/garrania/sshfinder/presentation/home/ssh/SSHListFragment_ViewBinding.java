/*
 * Finds the SSH list fragment's message text and RecyclerView by id, stores them in its fields,
 * and clears both on unbind. A missing id or a view of another type throws, and the field name
 * appears in the error message.
 */
package net.garrania.sshfinder.presentation.home.ssh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class SSHListFragment_ViewBinding implements Unbinder {
  public SSHListFragment target;

  public SSHListFragment_ViewBinding(SSHListFragment target, View source) {
    this.target = target;

    target.messageTxt = Utils.findRequiredViewAsType(source, R.id.messageTxt, "field 'messageTxt'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SSHListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTxt = null;
    target.recyclerView = null;
  }
}
