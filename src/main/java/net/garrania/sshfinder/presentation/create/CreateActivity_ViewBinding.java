/*
 * Assigns CreateActivity's root and adsContainer by view id, failing if either view is missing or
 * has the wrong type, and clears both in unbind. The target reference is cleared before the
 * fields, so a second unbind throws instead of running again.
 */
package net.garrania.sshfinder.presentation.create;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.utils.CustomRelativeLayout;

public class CreateActivity_ViewBinding implements Unbinder
{
    public CreateActivity target;
    
    public CreateActivity_ViewBinding(CreateActivity target, View view)
    {
        this.target = target;
        
        target.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", RelativeLayout.class);
        target.adsContainer = Utils.findRequiredViewAsType(view, R.id.adsContainer, "field 'adsContainer'", CustomRelativeLayout.class);
    }
    
    @Override
    public void unbind()
    {
        CreateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            
            target.root = null;
            target.adsContainer = null;
        }
    }
}
