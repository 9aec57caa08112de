/*
 * Draws an ImageView's bitmap as a circle inside a thin shadowed ring, and clips other content to
 * rounded corners. onMeasure sizes the view from the drawable's intrinsic width and stores
 * innerWidth and innerHeight; onDraw reads innerWidth for the circle's center and radius, so
 * drawing depends on the last measure pass. Each draw rescales the current bitmap to the view size
 * and paints it through a BitmapShader.
 */
package com.netease.avg.a13.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    private Paint borderPaint;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    private BitmapShader shader;
    /**
     * Border thickness in px. setBorderWidth only invalidates, so the inner sizes change at the
     * next measure pass.
     */
    private int borderWidth = 1;
    /**
     * Carried between passes: measureHeight falls back to the previous value when the height is
     * not exact.
     */
    private int innerHeight;
    private int innerWidth;

    public CircularImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attr,
                             int defStyle) {
        super(context, attr, defStyle);
        initPaints();
    }

    public void setBorderColor(int color) {
        if (borderPaint != null) {
            borderPaint.setColor(color);
        }
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    /**
     * Only a BitmapDrawable supplies the bitmap. Otherwise the bitmap is cleared and the drawable
     * is drawn normally.
     */
    private void loadBitmap() {
        BitmapDrawable bitmapDrawable = null;
        if (getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) getDrawable();
        }
        bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Any exception during drawing ends the frame silently.
        try {
            loadBitmap();
            if (bitmap != null) {
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                int drawableW, drawableH;

                // The shader bitmap matches the view when a side is above 0 px; otherwise that
                // side is 200 px. A 120x80 view gives 120x80, a 500x500 view gives 500x500. The
                // aspect ratio is not kept.
                drawableW = 200;
                drawableH = 200;
                if (viewWidth > 0) {
                    drawableW = viewWidth;
                }
                if (viewHeight > 0) {
                    drawableH = viewHeight;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, drawableW, drawableH, false);
                shader = new BitmapShader(scaled, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                bitmapPaint.setShader(shader);

                // The circle follows the inner width, used for both x and y. A 100 px wide view
                // with border 1 gives innerWidth 98, center 50, a ring of radius 49 and a bitmap
                // disc of radius 48, leaving a 1 px ring.
                int circleCenter = innerWidth / 2;
                canvas.drawCircle(circleCenter + borderWidth, circleCenter
                        + borderWidth, circleCenter + borderWidth - 1.0f, borderPaint);
                canvas.drawCircle(circleCenter + borderWidth, circleCenter
                        + borderWidth, circleCenter - 1.0f, bitmapPaint);
            } else {
                // The clip uses 100 px corner radii, so a square of at most 200 px becomes a
                // circle and larger views get rounded corners.
                Path path = new Path();
                path.addRoundRect(new RectF(0, 0,
                        getWidth(), getHeight()), 100.0f, 100.0f, Path.Direction.CCW);
                canvas.clipPath(path);
                super.onDraw(canvas);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, widthMeasureSpec);

        innerWidth = width - 2 * borderWidth;
        innerHeight = height - 2 * borderWidth;
        setMeasuredDimension(width, height);
    }

    /**
     * A non-exact height is the previous innerHeight plus 2; with the default border of 1 that
     * reproduces the same innerHeight, so starting from 0 the height stays 2 px.
     */
    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = innerHeight;
        }

        return result + 2;
    }

    /**
     * Without an exact size, the width is the intrinsic width plus both borders, capped by an
     * AT_MOST limit: intrinsic 80 with border 1 gives 82, and a 60 px limit cuts it to 60. No
     * drawable gives 0, and an intrinsic width of -1 counts as 0.
     */
    private int measureWidth(int measureSpecWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecWidth);
        int specSize = MeasureSpec.getSize(measureSpecWidth);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            Drawable drawable = getDrawable();
            result = drawable != null
                    ? Math.max(drawable.getIntrinsicWidth(), 0) + 2 * borderWidth : 0;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        // borderPaint already exists here, so setBorderColor's null check passes and the color is
        // applied.
        setBorderColor(Color.parseColor("#EEEEEE"));
        borderPaint.setAntiAlias(true);
        // The software layer lets the shadow under borderPaint render, since hardware acceleration
        // on older Android versions does not draw shadow layers on shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(6.0f,0.0f,1.0f,Color.parseColor("#4A7B0016"));
    }
}
