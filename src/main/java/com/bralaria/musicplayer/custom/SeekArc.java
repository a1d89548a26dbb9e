/*
 * Draws a ring-style seek control as a gray track arc with a progress arc over it, and maps
 * touches to progress. A touch's angle, clockwise from 12 o'clock and offset by startAngle, is
 * scaled onto 0..max through setProgress, which clamps and redraws. The listener hears a drag's
 * start, each change and its stop, while values set from code are not reported to it.
 */
package com.bralaria.musicplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SeekArcListener;

/**
 * A circular seek bar. Angles are in degrees from 12 o'clock, clockwise: the arc starts at
 * startAngle and spans sweepAngle; progress runs from 0 to max along it.
 */
public class SeekArc extends View {
    public int progress;
    private int max = 100;
    private int startAngle;
    private int sweepAngle = 360;
    private boolean touchInside = true;
    private SeekArcListener listener;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float width = 4 * getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(SeekArcListener listener) {
        this.listener = listener;
    }

    /** With false, touches inside the ring are left to the views beneath. */
    public void setTouchInSide(boolean touchInside) {
        this.touchInside = touchInside;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setSweepAngle(int angle) {
        sweepAngle = angle;
        invalidate();
    }

    public void setMax(int max) {
        // Keeps max at least 1 and re-clamps the current progress, e.g. progress 80 becomes 50
        // after setMax(50).
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public void setProgress(int value) {
        // Clamps without notifying the listener, e.g. 150 with max 100 becomes 100 and -5 becomes
        // 0.
        progress = Math.max(0, Math.min(value, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by the stroke width so the stroke, centred on the oval's edge, is not clipped at
        // the view bounds; a non-square view draws an ellipse.
        float inset = progressPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Canvas angles start at 3 o'clock.
        canvas.drawArc(bounds, startAngle - 90, sweepAngle, false, arcPaint);
        // The progress arc takes the fraction progress/max of the sweep, e.g. 25 of 100 on a
        // 360-degree sweep draws 90 degrees.
        canvas.drawArc(bounds, startAngle - 90, (float) sweepAngle * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN refuses the whole gesture; the hole's radius is
                // 40% of the smaller side, e.g. 80 px in a 200 x 200 view.
                if (!touchInside && Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) * 0.4) {
                    return false;
                }
                if (listener != null) listener.onArcStartTrackingTouch();
                updateOnTouch(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onArcStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }

    private void updateOnTouch(float dx, float dy) {
        // Screen y grows downward, so atan2(dx, -dy) measures clockwise from 12 o'clock: straight
        // above the centre gives 0, to the right 90, to the left -90.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        // Java's % keeps the sign, hence adding 360 and taking % again: startAngle 30 and a touch
        // at -90 give -120, then 240.
        double along = ((angle - startAngle) % 360 + 360) % 360;
        // Touches in the gap past the sweep change nothing and send no callback.
        if (along > sweepAngle) return;
        // With max 100 and sweepAngle 300, along 150 gives progress 50.
        setProgress((int) Math.round(max * along / sweepAngle));
        if (listener != null) listener.onArcProgressChanged(this, progress, true);
    }
}
