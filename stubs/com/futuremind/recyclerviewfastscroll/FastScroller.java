// Stand-in for com.futuremind.recyclerviewfastscroll.FastScroller (futuremind recyclerviewfastscroll,
// not served by any registry). A vertical bar with a handle beside a RecyclerView: dragging the handle
// scrolls the list to the matching position, and scrolling the list moves the handle.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Always vertical, with a fixed 6 by 48 dp gray handle and no bubble, and it stays visible when
 * the list cannot scroll; the library's FastScroller also lays out horizontally, takes handle and
 * bubble colors and a custom view provider, shows section titles from the adapter and hides itself
 * when there is nothing to scroll.
 */
public class FastScroller extends LinearLayout {
    private static final int HANDLE_WIDTH_DP = 6;
    private static final int HANDLE_HEIGHT_DP = 48;

    private final View handle;
    private RecyclerView recyclerView;
    private boolean manuallyChangingPosition;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!manuallyChangingPosition) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                setScrollerPosition(range <= 0 ? 0f : rv.computeVerticalScrollOffset() / (float) range);
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        setClipChildren(false);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams(dp(HANDLE_WIDTH_DP), dp(HANDLE_HEIGHT_DP)));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A drag starts only in the handle's column; touches left of it go to the views below.
        if (recyclerView == null || (action == MotionEvent.ACTION_DOWN && event.getX() < handle.getX())) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            manuallyChangingPosition = true;
            float relativePos = relativeTouchPosition(event);
            setScrollerPosition(relativePos);
            setRecyclerViewPosition(relativePos);
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            manuallyChangingPosition = false;
            return true;
        }
        return super.onTouchEvent(event);
    }

    private float relativeTouchPosition(MotionEvent event) {
        float track = getHeight() - handle.getHeight();
        if (track <= 0) {
            return 0f;
        }
        return clamp((event.getY() - handle.getHeight() / 2f) / track);
    }

    private void setRecyclerViewPosition(float relativePos) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int targetPos = Math.min(itemCount - 1, Math.max(0, (int) (relativePos * itemCount)));
        recyclerView.scrollToPosition(targetPos);
    }

    private void setScrollerPosition(float relativePos) {
        handle.setY(clamp(relativePos) * (getHeight() - handle.getHeight()));
    }

    private static float clamp(float value) {
        return Math.min(1f, Math.max(0f, value));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
