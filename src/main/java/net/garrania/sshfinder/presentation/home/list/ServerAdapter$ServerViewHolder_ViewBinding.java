/*
 * Connects a server row's views to its ServerAdapter.ServerViewHolder. The constructor looks up
 * the title, description, two buttons and web-only label by id, casting each to its expected type.
 * It wires the two buttons' clicks to the holder's serverBtn1 and serverBtn2 methods. unbind
 * clears those fields and detaches both listeners, and may be called only once.
 */
package net.garrania.sshfinder.presentation.home.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrania.sshfinder.R;

public class ServerAdapter$ServerViewHolder_ViewBinding implements Unbinder {
    private ServerAdapter.ServerViewHolder target;

    /**
     * The button views are kept apart from the holder's fields so unbind can still reach them to
     * remove their listeners after it nulls the fields.
     */
    private View btn1View;
    private View btn2View;

    public ServerAdapter$ServerViewHolder_ViewBinding(ServerAdapter.ServerViewHolder target, View source) {
        this.target = target;

        View view;
        target.serverTitle = Utils.findRequiredViewAsType(source, R.id.serverTitle, "field 'serverTitle'", TextView.class);
        target.serverDescription = Utils.findRequiredViewAsType(source, R.id.serverDescription, "field 'serverDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.serverBtn1, "field 'serverBtn1' and method 'serverBtn1'");
        target.serverBtn1 = Utils.castView(view, R.id.serverBtn1, "field 'serverBtn1'", Button.class);
        btn1View = view;
        // The listener captures target, so it must be removed in unbind; otherwise the button
        // would keep the holder reachable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serverBtn1();
            }
        });
        view = Utils.findRequiredView(source, R.id.serverBtn2, "field 'serverBtn2' and method 'serverBtn2'");
        target.serverBtn2 = Utils.castView(view, R.id.serverBtn2, "field 'serverBtn2'", Button.class);
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serverBtn2();
            }
        });
        target.webOnlySign = Utils.findRequiredViewAsType(source, R.id.webOnlySign, "field 'webOnlySign'", TextView.class);
    }

    @Override
    public void unbind() {
        ServerAdapter.ServerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serverTitle = null;
        target.serverDescription = null;
        target.serverBtn1 = null;
        target.serverBtn2 = null;
        target.webOnlySign = null;

        btn1View.setOnClickListener(null);
        btn1View = null;
        btn2View.setOnClickListener(null);
        btn2View = null;
    }
}
