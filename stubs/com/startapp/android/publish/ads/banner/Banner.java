// Stand-in for com.startapp.android.publish.ads.banner.Banner (StartApp SDK, not served by any registry).
// A standard 320x50 dp banner that serves no ad; it measures to its banner size as the real one does.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    public Banner(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DP, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DP, getResources().getDisplayMetrics());
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }
}
