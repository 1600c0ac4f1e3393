/*
 * Lets a caller decide whether this RelativeLayout takes touch events away from its children,
 * either with a fixed flag or per event through a listener. onInterceptTouchEvent asks the
 * listener first and uses the flag only when no listener is set, so the flag has no effect until
 * the listener is cleared with null.
 */
package net.garrania.sshfinder.data.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public InterceptTouchListener interceptListener;
    /**
     * Defaults to false, so with no listener and no call to the setter the layout does not
     * intercept.
     */
    public boolean interceptEnabled;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A listener, when set, takes precedence over the fixed flag
        if (interceptListener != null) {
            return interceptListener.shouldIntercept(ev);
        } else {
            return interceptEnabled;
        }
    }

    public void setInterceptTouchEvent(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    /**
     * Passing null removes the listener and hands the decision back to interceptEnabled.
     */
    public void setOnInterceptTouchEventListener(InterceptTouchListener listener) {
        this.interceptListener = listener;
    }

    /**
     * Called for each event that reaches onInterceptTouchEvent while the listener is set;
     * returning true makes the layout intercept it.
     */
    public interface InterceptTouchListener {
        boolean shouldIntercept(MotionEvent ev);
    }

}
