/*
 * Clips an ImageView's drawing to a rounded rectangle and can lock its height to a multiple of its
 * width. The radius, shape type and height ratio come from XML attributes or setters. onDraw
 * builds a clip path from them before the image is drawn, and onMeasure applies the ratio.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class RoundImageView extends ImageView
{
    private int radius = 0;
    private float fitRatio = 0f;
    private Paint paint;
    private int shapeType = -1;

    public RoundImageView(Context context)
    {
        this(context, null);
    }

    /**
     * Delegates to the three-argument constructor first, then overrides its defaults with the XML
     * values at styleable indices 1 (radius), 2 (shape type) and 0 (ratio).
     */
    public RoundImageView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = typedArray.getDimensionPixelSize(1, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        shapeType = typedArray.getInt(2, -1);
        fitRatio = typedArray.getFloat(0, 0f);
        typedArray.recycle();
        paint = new Paint();
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        shapeType = -1;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Path path = new Path();
        boolean skinSharpCorner = false;
        float sharp = 0;
        // A radius exactly equal to 17 sp in pixels switches to a special shape: top corners
        // rounded at 4 sp and bottom corners square, ignoring both radius and shapeType.
        if (getContext() != null && radius == CommonUtil.sp2px(getContext(), 17))
        {
            skinSharpCorner = true;
            sharp = CommonUtil.sp2px(getContext(), 4);
        }
        // Eight values as x/y radius pairs, in the order top-left, top-right, bottom-right,
        // bottom-left.
        float[] topLeftTopRightRortomRightBottomLeft = new float[]{sharp, sharp, sharp, sharp, 0, 0, 0, 0};
        if (skinSharpCorner)
        {
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), topLeftTopRightRortomRightBottomLeft,
                    Path.Direction.CCW);
        }
        else if (shapeType == 3)
        {
            // only the top corners are rounded
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CCW);
        }
        else
        {
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CCW);
        }
        // Clipping before super.onDraw cuts the drawable to the path; the view background is drawn
        // before onDraw and is not affected.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A zero ratio keeps normal measuring. Otherwise height is width times ratio and both are
        // exact, e.g. width 300 and ratio 1.5 give 300 x 450.
        if (fitRatio != 0f)
        {
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = (int) ((float) measuredWidth * fitRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect on the next measure pass; no relayout is requested here.
     */
    public void setFitY(float fitRatio)
    {
        this.fitRatio = fitRatio;
    }

    /**
     * Takes effect on the next draw; no invalidate is issued here.
     */
    public void setRadius(int radius)
    {
        this.radius = radius;
    }
}
