/*
 * Draws a thumb on the right edge at the list's scroll fraction and lets the user drag it through
 * the list. A touch-down near the thumb is intercepted and sets the dragging flag. The rest of
 * that gesture goes to onTouchEvent, which maps the finger's y to an adapter position and scrolls
 * there. While dragging, a bubble beside the thumb shows the section name of the row under the
 * thumb's middle.
 */
package com.bralaria.musicplayer.alphabetfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * RecyclerView with a scroll thumb on its right edge; dragging the thumb scrolls the list and
 * shows a bubble with the section name (from SectionedAdapter) of the row at the thumb.
 */
public class FastScrollRecyclerView extends RecyclerView {

    public interface SectionedAdapter {
        String getSectionName(int position);
    }

    public interface MeasurableAdapter {
        int getViewTypeHeight(RecyclerView recyclerView, int viewType);
    }

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private final float thumbHeight;
    private final float bubbleRadius;
    /**
     * Set when a gesture starts on the thumb and cleared on up or cancel; while set, onTouchEvent
     * handles every event instead of the list.
     */
    private boolean dragging;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbWidth = dp(8);
        thumbHeight = dp(48);
        bubbleRadius = dp(32);
        thumbPaint.setColor(Color.GRAY);
        bubblePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(28));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private boolean canScroll() {
        return computeVerticalScrollRange() > computeVerticalScrollExtent() && getAdapter() != null
                && getAdapter().getItemCount() > 0;
    }

    /** The thumb's top, from the scroll offset. */
    private float thumbTop() {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // Example: range 1000, offset 250, view height 800 and thumb height 48 give fraction 0.25
        // and top 0.25 × 752 = 188.
        float fraction = range <= 0 ? 0 : computeVerticalScrollOffset() / (float) range;
        return fraction * (getHeight() - thumbHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!canScroll()) {
            return;
        }
        float top = thumbTop();
        canvas.drawRect(getWidth() - thumbWidth, top, getWidth(), top + thumbHeight, thumbPaint);
        if (dragging && getAdapter() instanceof SectionedAdapter) {
            String name = ((SectionedAdapter) getAdapter()).getSectionName(positionAt(top + thumbHeight / 2));
            float cx = getWidth() - thumbWidth - bubbleRadius * 1.5f;
            // The bubble sits left of the thumb, and its centre is clamped so the circle never
            // rises above the view's top.
            float cy = Math.max(bubbleRadius, top + thumbHeight / 2);
            canvas.drawCircle(cx, cy, bubbleRadius, bubblePaint);
            // Shifting the baseline by half of ascent plus descent centres the text vertically on
            // cy.
            canvas.drawText(name == null ? "" : name, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    private int positionAt(float y) {
        // Example: y 400 in an 800-high view with 101 rows gives 0.5 × 100 = row 50; a y outside
        // the view clamps to the first or last row.
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        return Math.round(fraction * (getAdapter().getItemCount() - 1));
    }

    private boolean onThumb(MotionEvent event) {
        float top = thumbTop();
        // The touch target is twice the thumb's width and reaches half a thumb height above and
        // below it.
        return canScroll() && event.getX() >= getWidth() - thumbWidth * 2
                && event.getY() >= top - thumbHeight / 2 && event.getY() <= top + thumbHeight * 1.5f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onThumb(event)) {
            dragging = true;
            // Returning true takes the gesture from the children and routes it to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
            // The intercepted ACTION_DOWN also arrives here, so the list jumps at once to the
            // touched row.
            case MotionEvent.ACTION_DOWN:
                int position = positionAt(event.getY());
                // Offset 0 puts the row at the top, while scrollToPosition only brings it into
                // view.
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    scrollToPosition(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        invalidate();
        return true;
    }
}
