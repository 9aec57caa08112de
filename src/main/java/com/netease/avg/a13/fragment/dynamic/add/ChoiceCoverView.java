/*
 * Draws a draggable cover picker: a square frame showing the current cover image, with a rounded
 * label from the select_cover string and a small downward arrow above it. Touches move the frame
 * horizontally between a left bound and a right limit set on first layout, and each move reports
 * the frame's left and right edges to the ScrollBorderListener. The position lives in two thin
 * rectangles, one on each side of the cover, which move together; onDraw places everything from
 * mSelectRect.left alone. onLayout must run before touch handling or drawing, because the
 * rectangles are created there.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class ChoiceCoverView extends View
{

    public interface ScrollBorderListener
    {
        /**
         * Receives mSelectRect.left and mHandleRect.right in view pixels, on each tap outside the
         * frame and on each drag step.
         */
        void onScrollPositionChanged(float left, float right);

        /**
         * Called on finger up or cancel, whether or not the frame moved.
         */
        void onScrollEnd();
    }



    private Paint mTextPaint;
    /** 选择边框画笔 */
    private Paint mLinePaint;
    /** 文字背景画笔 */
    private Paint mBackgroundPaint;
    /** 封面图片高度 */
    private int   mCoverSize;
    /** 边框宽度 */
    private int   mBorderWidth;
    /** 封面图片高度 + 边框宽度 * 2 */
    private int   mFrameSize;
    /** 封面的图片 */
    private Bitmap      mCoverBitmap;
    /**
     * Label text bounds plus padding, measured once in initPaints with mTextPaint.
     */
    private int mLabelWidth;
    private int mLabelHeight;
    private int mCornerRadius;
    private int mArrowHalfWidth;
    private int mArrowHeight;
    private String   mLabel;
    private int      mViewHeight;
    /**
     * Right limit for mHandleRect.right, 45 sp in from the view's right edge; it is also 0 until
     * the first layout, which onLayout uses as its not-yet-initialised check.
     */
    private int mMinX;
    private int mLabelTop;
    /**
     * Left limit for mSelectRect.left, 45 sp from the left edge.
     */
    private int mLeftBound;
    /** 滑动区域宽度 */
    private int mSlideViewWidth;

    private ScrollBorderListener mScrollListener;
    /** 选择框左边框矩形 */
    private RectF mSelectRect;
    /** 选择框右边框矩形 */
    private RectF mHandleRect;

    public ChoiceCoverView(Context context)
    {
        super(context);
        initPaints();
    }

    public ChoiceCoverView(Context context, @Nullable
            AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public ChoiceCoverView(Context context, @Nullable
            AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints()
    {
        mLinePaint = new Paint();
        mLabel = getContext().getString(R.string.select_cover);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(getResources().getColor(R.color.main_theme_color));
        mLinePaint.setStrokeWidth(CommonUtil.sp2px(getContext(), 3));

        // The default cover is rescaled to 100 x 100 px and shown until setBitmap supplies a
        // frame.
        mCoverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_default);

        int width = mCoverBitmap.getWidth();
        int height = mCoverBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float)100/width, (float)100/height);
        mCoverBitmap = Bitmap.createBitmap(mCoverBitmap, 0, 0, width, height, matrix, true);

        //1.边框粗细
        mBorderWidth = CommonUtil.sp2px(getContext(), 2);
        //2.封面边长
        mCoverSize = CommonUtil.sp2px(getContext(), 27);
        //3.封面加两端宽度厚度边框边长
        mFrameSize = mCoverSize + 2 * mBorderWidth;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.parseColor("#A2464646"));


        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(4);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(CommonUtil.sp2px(getContext(), 11));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.parseColor("#FFFFFF"));

        // Text bounds are measured once; adding 6 sp and 5 sp of padding to them gives the label
        // box.
        Rect rect = new Rect();
        mTextPaint.getTextBounds(mLabel, 0, mLabel.length(), rect);
        mLabelWidth = rect.width() + CommonUtil.sp2px(getContext(), 6);
        mLabelHeight = rect.height() + CommonUtil.sp2px(getContext(), 5);
        mArrowHalfWidth = CommonUtil.sp2px(getContext(), 4.5f);
        mArrowHeight = CommonUtil.sp2px(getContext(), 3.3f);
        mCornerRadius = CommonUtil.sp2px(getContext(), 2);

        //标签高度 + 三角形高度 + 间隔，即边框顶部的位置
        mLabelTop = mLabelHeight + mArrowHeight + CommonUtil.sp2px(getContext(), 1.5f);
    }

    /**
     * Last x seen, so each ACTION_MOVE shifts the rectangles by the difference since the previous
     * event.
     */
    float mLastTouchX;
    boolean mDragging;

    private boolean handleTouch(MotionEvent event) {
        float x;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                mLastTouchX = x;
                // A touch inside the frame only starts a drag, leaving it in place; elsewhere the
                // frame jumps so it is centred on x. Example: cover 81 px, border 6 px, x = 500
                // gives mSelectRect 454..460 and mHandleRect 540..546, since 81 / 2 is 40 in
                // integer math.
                if (x > mSelectRect.left && x < mHandleRect.right) {
                    mDragging = true;
                } else {
                    mSelectRect.left = x - mCoverSize / 2 - mBorderWidth;
                    mSelectRect.right = x - mCoverSize / 2;

                    mHandleRect.left = x + mCoverSize / 2;
                    mHandleRect.right = x + mCoverSize / 2 + mBorderWidth;

                    // Clamping rebuilds all four edges from the bound rather than shifting them,
                    // keeping the gap between the two rectangles exactly mCoverSize.
                    if (mSelectRect.left < mLeftBound) {
                        mSelectRect.left = mLeftBound;
                        mSelectRect.right = mLeftBound  + mBorderWidth;
                        mHandleRect.left = mLeftBound + mCoverSize + mBorderWidth;
                        mHandleRect.right = mLeftBound  + 2 * mBorderWidth + mCoverSize;
                    }
                    // The right clamp is checked after the left one, so if both bounds were
                    // crossed the right one wins.
                    if (mHandleRect.right > mMinX) {
                        mHandleRect.right = mMinX;
                        mHandleRect.left = mMinX - mBorderWidth;
                        mSelectRect.right = mMinX - mCoverSize - mBorderWidth;
                        mSelectRect.left = mMinX - mCoverSize - 2 * mBorderWidth;
                    }
                    mDragging = true;
                    invalidate();

                    if (mScrollListener != null) {
                        mScrollListener.onScrollPositionChanged(mSelectRect.left, mHandleRect.right);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastTouchX = 0;
                mDragging = false;
                if (mScrollListener != null) {
                    mScrollListener.onScrollEnd();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                x = event.getX();
                float delta = x - mLastTouchX;
                // Moves apply only while dragging; mLastTouchX is updated either way.
                if (mDragging) {
                    mSelectRect.left += delta;
                    mSelectRect.right += delta;

                    mHandleRect.left += delta;
                    mHandleRect.right += delta;

                    if (mSelectRect.left < mLeftBound) {
                        mSelectRect.left = mLeftBound;
                        mSelectRect.right = mLeftBound  + mBorderWidth;
                        mHandleRect.left = mLeftBound + mCoverSize + mBorderWidth;
                        mHandleRect.right = mLeftBound  + 2 * mBorderWidth + mCoverSize;
                    }
                    // Same clamps as on touch down, applied after the shift.
                    if (mHandleRect.right > mMinX) {
                        mHandleRect.right = mMinX;
                        mHandleRect.left = mMinX - mBorderWidth;
                        mSelectRect.right = mMinX - mCoverSize - mBorderWidth;
                        mSelectRect.left = mMinX - mCoverSize - 2 * mBorderWidth;
                    }
                    invalidate();
                    if (mScrollListener != null) {
                        mScrollListener.onScrollPositionChanged(mSelectRect.left, mHandleRect.right);
                    }
                }
                mLastTouchX = x;
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning mDragging keeps the gesture after ACTION_DOWN, which always sets it true, and
        // returns false once up or cancel clears it.
        handleTouch(event);
        return mDragging;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //1. 画外边框
        RectF rectFrame = new RectF(mSelectRect.left, mLabelTop,
                mSelectRect.left + mFrameSize , mLabelTop + mFrameSize);
        // The square is filled with the theme colour; the image drawn next is inset by
        // mBorderWidth, so the colour shows only as a border.
        canvas.drawRect(rectFrame, mLinePaint);

        //2. 画图
        Rect rectSrc = new Rect(0, 0, mFrameSize, mFrameSize);
        Rect rectDst = new Rect((int) mSelectRect.left + mBorderWidth,
                mLabelTop + mBorderWidth,
                (int) mSelectRect.left + mCoverSize + mBorderWidth,
                mLabelTop + mBorderWidth + mCoverSize);
        // The source rect is the top-left mFrameSize square; setBitmap scales incoming frames to
        // exactly that size, so the whole frame is used.
        canvas.drawBitmap(mCoverBitmap, rectSrc, rectDst, mLinePaint);

        //3. 画文字背景
        RectF rectLabel = new RectF(
                (mSelectRect.left + mCoverSize / 2 + mBorderWidth) - (float) mLabelWidth / 2,
                0,
                (mSelectRect.left + mCoverSize / 2 + mBorderWidth) + (float) mLabelWidth / 2,
                mLabelHeight);
        // The label is centred on the frame's centre, mSelectRect.left + mCoverSize / 2 +
        // mBorderWidth, and sits at the top of the view.
        canvas.drawRoundRect(rectLabel, mCornerRadius, mCornerRadius, mBackgroundPaint);

        //3.1 画三角形
        Point A = new Point((int) (rectLabel.centerX() - mArrowHalfWidth),
                (int) (rectLabel.bottom));
        Point B = new Point((int) (rectLabel.centerX() + mArrowHalfWidth),
                (int) (rectLabel.bottom));
        Point C = new Point((int) (rectLabel.centerX()),
                (int) (rectLabel.bottom + mArrowHeight));

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(A.x, A.y); // 此点为多边形的起点
        path.lineTo(A.x, A.y);
        path.lineTo(B.x, B.y);
        path.lineTo(C.x, C.y);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, mBackgroundPaint);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Shifting centerY down by half the font's full height and back up by its descent centres
        // the text vertically in the label.
        float textBaseY = rectLabel.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(mLabel, rectLabel.centerX(),
                textBaseY, mTextPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int r, int b)
    {
        super.onLayout(changed, left, top, r, b);
        // Bounds are computed once, while mMinX is still 0; later layouts keep them even if the
        // width changes. Example with a width of 1080 px and 3 px per sp: mSlideViewWidth 810,
        // mMinX 945, mLeftBound 135.
        if (mMinX == 0) {
            mSlideViewWidth = getWidth() - CommonUtil.sp2px(getContext(), 90);
            mMinX = getWidth() - CommonUtil.sp2px(getContext(), 45);
            mLeftBound = CommonUtil.sp2px(getContext(), 45);

            mViewHeight = getHeight();

            mSelectRect = new RectF();
            mSelectRect.left = mLeftBound;
            mSelectRect.top = 0;
            mSelectRect.right = mBorderWidth;
            mSelectRect.bottom = mViewHeight;

            mHandleRect = new RectF();
            mHandleRect.left = mCoverSize + mBorderWidth;
            mHandleRect.top = 0;
            mHandleRect.right = mCoverSize + 2 * mBorderWidth;
            mHandleRect.bottom = mViewHeight;
        }
    }

    public void setBitmap(Bitmap bitmap)
    {
        // Scales the incoming bitmap to an mFrameSize square so onDraw's source rect covers it; a
        // null bitmap keeps the current cover but still redraws.
        if(bitmap != null){
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float)mFrameSize/width, (float)mFrameSize/height);
            mCoverBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        invalidate();
    }

    /**
     * Top of the cover image inside the frame; the fragment uses it as the thumbnail strip's top
     * margin.
     */
    public int getPicTop(){
        return mLabelTop + mBorderWidth;
    }

    /**
     * Distance the frame can travel across the slide width: with mSlideViewWidth 810 and
     * mFrameSize 93 it is 717; the fragment divides frame offsets by this to get a fraction of the
     * duration.
     */
    public int getSlideViewLength(){
        return mSlideViewWidth - mFrameSize;
    }

    public int getSlideViewWidth(){
        return mSlideViewWidth;
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnScrollBorderListener(ScrollBorderListener listener)
    {
        mScrollListener = listener;
    }
}
