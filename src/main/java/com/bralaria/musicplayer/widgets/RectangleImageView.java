/*
 * Measures as the parent ImageView does, then replaces only the height so the view takes the
 * screen's portrait proportions.
 */
package com.bralaria.musicplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width in the screen's aspect ratio, so a background
 * preview looks like a small screen.
 */
public class RectangleImageView extends ImageView {

    public RectangleImageView(Context context) {
        super(context);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = getMeasuredWidth();
        // Height is width times the long side over the short side, whatever the orientation, e.g.
        // width 270 on a 1080 x 1920 screen gives 480; integer division truncates, and a zero
        // screen width leaves the view square.
        int height = metrics.widthPixels > 0 ? width * Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels) : width;
        setMeasuredDimension(width, height);
    }
}
