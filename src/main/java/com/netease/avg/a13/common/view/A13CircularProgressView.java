/*
 * Draws a circular progress ring centred in the largest square that fits the canvas. It paints a
 * full background circle in bgColor, then a clockwise arc starting at twelve o'clock whose length
 * is the progress. Progress is stored internally as negative degrees, and setProgress and
 * getProgress convert between that and a 0 to 1 fraction. A ringColor of 0 switches the arc to a
 * cached green vertical gradient. Each setter stores its value and invalidates, so the next onDraw
 * picks it up.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;

/**
 * Custom View class that renders the UI of the circular progress view.
 */
public class A13CircularProgressView extends View {
    protected int ringWidth = 10;
    protected int bgColor;
    protected int ringColor = Color.parseColor("#FFFFFF");
    /**
     * Stored as negative degrees, equal to the fraction times -360.
     */
    protected float progress = 0;
    protected String progressTitle;
    private LinearGradient ringGradient;

    protected final Paint paint = new Paint();

    protected final RectF arcRect;
    private Rect textBounds;

    public A13CircularProgressView(Context context) {
        this(context, null);
    }

    public A13CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        arcRect = new RectF();
        textBounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The halving is integer division before the float assignment; for example, a 101 by 80
        // canvas gives a radius of 40.
        float size = Math.min(canvas.getHeight(), canvas.getWidth()) / 2;

        float circleStartX = (canvas.getWidth() - (2 * size)) / 2;
        float circleStartY = ((canvas.getHeight() - (2 * size))) / 2;

        float radius = size;
        float diameter = 2 * radius;
        float halfRingWidth = ringWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Insets the arc by half the stroke width so the ring's outer edge stays inside the
        // square; with ringWidth 10 the inset is 5 on each side.
        arcRect.set(circleStartX + halfRingWidth, circleStartY + halfRingWidth, circleStartX + diameter - halfRingWidth,
                circleStartY + diameter - halfRingWidth);

        // Draw the empty background
        paint.setColor(bgColor);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        // Draw the progress
        if (ringColor != 0) {
            paint.setColor(ringColor);
            // Start angle -90 is the top of the circle and the sweep -progress is positive, so
            // progress 0.25 (stored as -90) draws a 90 degree clockwise arc.
            canvas.drawArc(arcRect, -90, -progress, false, paint);
        } else {
            // 创建渐变的shader
            if (ringGradient == null) {
                // Created once from the first draw's circle position and then reused; it runs from
                // the circle's top to its bottom.
                ringGradient = new LinearGradient(0, circleStartY, 0, circleStartY + diameter,
                        new int[]{Color.parseColor("#B4ED50"), Color.parseColor("#429321")}, null,
                        Shader.TileMode.CLAMP);
            }
            paint.setShader(ringGradient);
            canvas.drawArc(arcRect, -90, -progress, false, paint);
        }

        // Measure the percentage text
        String percentText = -(int) (progress / 3.6) + "%";

        // The percent text is measured with the shader cleared so the gradient does not carry into
        // the text or the next frame's ring; for example, a stored -90 gives -(int)(-25.0) = 25,
        // shown as "25%".
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(spToPx(30));
        paint.getTextBounds(percentText, 0, percentText.length(), textBounds);

        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
    }


    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    @Keep
    public void setProgress(float progress) {
        // Example: 0.5 becomes -180, and getProgress divides by -360 to give 0.5 back.
        this.progress = progress * -360;
        invalidate();
    }

    public void setProgressTitle(String progressTitle) {
        this.progressTitle = progressTitle;
        invalidate();
    }

    public void setRingColor(int color) {
        this.ringColor = color;
        invalidate();
    }

    public void setRingWidth(int width) {
        this.ringWidth = width;
        invalidate();
    }

    private float spToPx(int sp) {
        // Uses the sp unit, so the text size follows the display's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    public float getProgress() {
        return progress / -360;
    }
    public int getRingColor() {
        return ringColor;
    }

    public int getRingWidth() {
        return ringWidth;
    }

}
