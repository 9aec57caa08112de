/*
 * An ImageView that clips its drawing to rounded corners and can fix its height as a multiple of
 * its width. It also offers helpers for turning a Drawable into a Bitmap and masking a Bitmap to a
 * rounded rectangle. radius, type and fitY come from XML attributes in the two-argument
 * constructor and can be changed by setters. onDraw reads radius and type to build the clip path
 * before the normal image drawing, and onMeasure reads fitY. The setters only store values, so
 * changes appear at the next draw or measure.
 */
package com.netease.a13.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.a13.base.R;
import com.netease.a13.base.util.CommonUtil;

public class RoundImageView extends ImageView {

    /**
     * 画笔
     */
    private Paint paint = new Paint();

    /**
     * Corner radius in pixels, 0 by default. A value equal to 17 sp converted to pixels is treated
     * as a badge in onDraw.
     */
    private int radius = 0;

    /**
     * Only the value 3 has meaning in onDraw: it rounds the top corners only.
     */
    private int type = -1;

    /**
     * Height-to-width ratio used by onMeasure; 0 keeps normal measuring.
     */
    private float fitY = 0;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // The chained constructor has already created the paint. Here the XML attributes overwrite
        // the field defaults, and a missing attribute keeps radius 0, type -1 and fitY 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        type = typedArray.getInt(R.styleable.RoundImageView_type, -1);
        fitY = typedArray.getFloat(R.styleable.RoundImageView_fitY, 0);
        typedArray.recycle();

        paint = new Paint();
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
    }

    public void setFitY(float fitY) {
        this.fitY = fitY;
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap; the caller owns the
     * returned bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.ARGB_8888;
        // Drawables without an intrinsic size report -1. Raising both sides to at least 1 keeps
        // Bitmap.createBitmap from throwing on zero or negative sizes.
        if (w <= 1) {
            w = 1;
        }
        if (h <= 1) {
            h = 1;
        }
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 根据原图和边变的绘制圆角 Bitmap
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int roundPx) {
        // First paints an opaque rounded rectangle, then draws the source with SRC_IN, so only
        // pixels inside the rectangle keep the image and the corners stay transparent. The SRC_IN
        // mode stays set on the shared paint after return.
        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        float pro = bitmap.getWidth();
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);//绘图
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundConcerImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path clipPath = new Path();

        float smallRadius = 0;
        boolean isHotDotImg = false;
        if (getContext() != null) {
            // An exact pixel match against 17 sp marks a corner badge. The clip then uses a 4 sp
            // radius on the top corners only and ignores type.
            if (radius == CommonUtil.sp2px(getContext(), 17)) { //角标
                float dip4 = CommonUtil.sp2px(getContext(), 4);//切割圆的半径
                smallRadius = dip4;
                isHotDotImg = true;
            }
        }

        // Eight values give the x and y radii per corner, in the order top-left, top-right,
        // bottom-right, bottom-left. The first four round the top corners, and the last four keep
        // the bottom square.
        float[] rds = new float[8];
        rds[0] = smallRadius;
        rds[1] = smallRadius;
        rds[2] = smallRadius;
        rds[3] = smallRadius;
        rds[4] = 0;
        rds[5] = 0;
        rds[6] = 0;
        rds[7] = 0;

        //切割
        if (isHotDotImg) {
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            clipPath.addRoundRect(rect, rds, Path.Direction.CCW);
        } else if (type == 3) { // only the top corners are rounded
            float[] rids = new float[8];
            rids[0] = radius;
            rids[1] = radius;
            rids[2] = radius;
            rids[3] = radius;
            rids[4] = 0;
            rids[5] = 0;
            rids[6] = 0;
            rids[7] = 0;
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            clipPath.addRoundRect(rect, rids, Path.Direction.CCW);
        } else {
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        }

        // Clipping before super.onDraw makes the ImageView draw its image only inside the path.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec and height forced to width * fitY, rounded to nearest, both
        // as EXACTLY. Example: 300 px width with fitY 0.5625 gives 168.75 + 0.5 = 169.25, cast to
        // 169.
        if (fitY != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (width * fitY + 0.5f), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
