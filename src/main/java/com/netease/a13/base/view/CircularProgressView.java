/*
 * A View that draws two stroked arcs inside one square centred in its bounds. setProgress clamps
 * its value and setRingWidth stores a width, and both call invalidate. onDraw rebuilds the arc
 * rectangle from the current size on every pass.
 */
package com.netease.a13.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a faint full ring with the progress (0-1) drawn over it clockwise from the top
 * with round ends.
 */
public class CircularProgressView extends View {
    /**
     * Shared by both arcs; onDraw sets its width and colour before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int ringWidth = 10;
    private int bgColor = Color.parseColor("#33FFFFFF");
    private int ringColor = Color.WHITE;
    private float progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Progress from 0 to 1. */
    public void setProgress(float progress) {
        // Example: 1.4 becomes 1 and -0.2 becomes 0, so the sweep never passes a full circle.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float half = ringWidth / 2f;
        // The rectangle is inset by half the stroke because a stroke is centred on its path.
        // Example: a 100x60 view with width 10 gives size 60 and the rect 25,5 to 75,55.
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        arcRect.set(left, top, left + size - ringWidth, top + size - ringWidth);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(bgColor);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(ringColor);
        canvas.drawArc(arcRect, -90, 360 * progress, false, paint);
    }
}
