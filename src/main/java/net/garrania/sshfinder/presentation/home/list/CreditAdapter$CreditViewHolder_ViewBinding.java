/*
 * Connects a credit row's views to its CreditAdapter.CreditViewHolder. The constructor looks up
 * the title and icon views by id and stores them in the holder's fields. It also routes title
 * clicks to the holder's creditTitleTxt method, and unbind undoes all of it.
 */
package net.garrania.sshfinder.presentation.home.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class CreditAdapter$CreditViewHolder_ViewBinding implements Unbinder {
    private CreditAdapter.CreditViewHolder target;

    private View titleView;

    public CreditAdapter$CreditViewHolder_ViewBinding(CreditAdapter.CreditViewHolder target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a missing id reports both
        // in the exception.
        view = Utils.findRequiredView(source, R.id.creditTitleTxt, "field 'creditTitleTxt' and method 'creditTitleTxt'");
        target.creditTitleTxt = Utils.castView(view, R.id.creditTitleTxt, "field 'creditTitleTxt'", TextView.class);
        // Kept apart from the holder's field so unbind can still detach the click listener after
        // it nulls that field.
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.creditTitleTxt();
            }
        });
        target.creditIconImg = Utils.findRequiredViewAsType(source, R.id.creditIconImg, "field 'creditIconImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        CreditAdapter.CreditViewHolder target = this.target;
        // A second unbind call fails instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.creditTitleTxt = null;
        target.creditIconImg = null;

        titleView.setOnClickListener(null);
        titleView = null;
    }
}
