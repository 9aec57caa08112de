/*
 * Paints an ImageView's bitmap drawable as a circle inside a border ring and draws nothing else.
 * onMeasure stores innerWidth and innerHeight from the drawable's intrinsic width; each onDraw
 * rescales the bitmap to the view and sizes the ring and circle from innerWidth, so drawing
 * depends on the last measure pass.
 */
package com.netease.avg.a13.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView1 extends ImageView {
    private Paint borderPaint;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int borderWidth = 1;
    private int innerHeight;
    private int innerWidth;

    public CircularImageView1(Context context) {
        super(context);
        initPaints();
    }

    public CircularImageView1(Context context, AttributeSet attr) {
        super(context, attr);
        initPaints();
    }

    public CircularImageView1(Context context, AttributeSet attr,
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

    /**
     * Only invalidates; innerWidth keeps the old border until the next measure.
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    /**
     * The cast throws for a drawable that is not a BitmapDrawable, and onDraw catches it, so such
     * drawables draw nothing. A null drawable clears the bitmap.
     */
    private void loadBitmap() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Exceptions while drawing, including the cast in loadBitmap, end the frame silently.
        try {
            loadBitmap();
            // Without a bitmap the view stays blank, because super.onDraw is never called.
            if (bitmap != null) {
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                int drawableW, drawableH;

                // A side above 0 px is used as is; otherwise it is 200. A 150x150 view scales the
                // bitmap to 150x150.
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

                // Center and radius come from innerWidth only. A 60 px wide view with border 1
                // gives innerWidth 58, center 30, ring radius 29 and bitmap radius 28.
                int circleCenter = innerWidth / 2;
                canvas.drawCircle(circleCenter + borderWidth, circleCenter
                        + borderWidth, circleCenter + borderWidth - 1.0f, borderPaint);
                canvas.drawCircle(circleCenter + borderWidth, circleCenter
                        + borderWidth, circleCenter - 1.0f, bitmapPaint);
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
     * A non-exact height reuses the last innerHeight plus 2; with border 1 this gives back the
     * same innerHeight, so a height that starts at 0 stays at 2 px.
     */
    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int result;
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
     * A non-exact width takes the intrinsic width plus both borders, then an AT_MOST cap:
     * intrinsic 48 with border 1 gives 50, cut to 40 under a 40 px limit. No drawable gives 0.
     */
    private int measureWidth(int measureSpecWidth) {
        int result;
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
        setBorderColor(Color.parseColor("#EEEEEE"));
        borderPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        // The shadow color has zero alpha, so the shadow layer adds nothing visible while the view
        // still draws on a software layer.
        borderPaint.setShadowLayer(6.0f,0.0f,1.0f,Color.parseColor("#00000000"));
    }
}
