/*
 * Draws the view's bitmap as a circle inside a bordered ring, and measures its width from the
 * drawable's width plus a border on each side. onMeasure stores the inner width and height, and
 * onDraw reads innerWidth to size the circles, so drawing relies on an earlier measure pass. Each
 * draw reads the current drawable again. A drawable that is not a bitmap is drawn by ImageView
 * instead, clipped to a rounded rectangle. The border paint carries a shadow layer, which is why
 * the view runs on a software layer.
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
import android.view.View;
import android.widget.ImageView;

public class CircularImageView2 extends ImageView {

    /**
     * 圆形边框画笔
     */
    private Paint borderPaint;

    /**
     * 图片填充画笔
     */
    private Paint bitmapPaint;
    private BitmapShader bitmapShader;

    /**
     * 边框宽度
     */
    private int borderWidth = 6;
    /**
     * Set in onMeasure as the measured width minus the border on both sides; onDraw uses half of
     * it as the image radius.
     */
    private int innerWidth;
    /**
     * Also set in onMeasure. measureHeight returns it for specs that are not EXACTLY, so it holds
     * the value from the previous pass, which is 0 before the first one.
     */
    private int innerHeight;


    public CircularImageView2(Context context) {
        super(context);
        initPaints();
    }

    public CircularImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 需要绘制的图片
     */
    private Bitmap bitmap;

    /**
     * 获取视图中的图片
     */
    private void updateBitmap() {
        Drawable drawable = getDrawable();
        // Clears the bitmap when the current drawable is not a BitmapDrawable, so the fallback
        // drawing is used.
        BitmapDrawable bitmapDrawable = (drawable != null && drawable instanceof BitmapDrawable) ? (BitmapDrawable) drawable : null;
        bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
    }

    /**
     * Returns the exact spec size, or otherwise innerHeight from the last measure, and adds 2 px
     * in both cases; the second argument is not read. Example: an EXACTLY spec of 200 gives 202.
     */
    private int measureHeight(int measureSpec, int measureSpecWidth) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = innerHeight;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result + 1 + 1;
    }

    /**
     * EXACTLY uses the spec size. Otherwise the result is the drawable's intrinsic width, with
     * negative values clamped to 0, plus borderWidth on both sides, capped by the spec under
     * AT_MOST. Example: intrinsic 100 and border 6 give 112, and an AT_MOST limit of 80 cuts that
     * to 80. With no drawable the result is 0.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY) {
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
        // Called only after borderPaint is created, because setBorderColor skips the color while
        // the paint is null.
        setBorderColor(Color.parseColor("#EEEEEE"));
        borderPaint.setAntiAlias(true);
        // Shadow layers on shapes need software rendering, so the whole view switches to a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        int shadowColor = Color.parseColor("#4A7B0016");
        borderPaint.setShadowLayer(1, 0, 1, shadowColor);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        try {
            // The drawable is read again on every draw, so a newly set image is picked up without
            // a separate hook.
            updateBitmap();
            if (bitmap != null) {
                int width = getWidth();
                int height = getHeight();
                // Sizes of 0 px or less fall back to 200, so the scaled bitmap always has a valid
                // size.
                if (width <= 0) {
                    width = 200;
                }
                if (height <= 0) {
                    height = 200;
                }
                // The bitmap is stretched to the full view size, so the CLAMP shader maps it
                // one-to-one onto view coordinates before the circle cuts it out.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapPaint.setShader(bitmapShader);
                // Example: innerWidth 100 with border 6 gives radius 50 and center (56, 56). The
                // border disc is drawn first with radius 55, then the image disc with radius 49 on
                // top, which leaves a visible ring.
                int radius = innerWidth / 2;
                canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius + borderWidth - 1, borderPaint);
                canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius - 1, bitmapPaint);
            } else {
                Path path = new Path();
                // The 100 px corner radii turn a 200 px square view into a full circle.
                path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), 100, 100, Path.Direction.CCW);
                canvas.clipPath(path);
                super.onDraw(canvas);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured first. Both inner sizes subtract the border from each side, so 112 px
        // wide with border 6 gives innerWidth 100.
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec, widthMeasureSpec);
        innerWidth = measureWidth - borderWidth * 2;
        innerHeight = measureHeight - borderWidth * 2;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 要设置的色值
     */
    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        invalidate();
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 要设置的宽度
     */
    public void setBorderWidth(int borderWidth) {
        // Only invalidate is called, not requestLayout. innerWidth keeps its old value until
        // something else triggers a measure pass, while onDraw uses the new width for the circle
        // centers at once.
        this.borderWidth = borderWidth;
        invalidate();
    }
}
