/*
 * Draws a horizontal row of page-indicator dots, one showing the selected bitmap and the rest the
 * unselected one. createDots builds the list that selectDot, moveSelection and setDotCount then
 * index, so it must run before the first two, which fail on a null list; setDotCount returns early
 * until then. Each dot is an ImageView centered in its own square RelativeLayout, and setDotCount
 * hides or shows whole slots to match a count. The two bitmaps are decoded once in init and shared
 * by all dots.
 */
package com.netease.avg.a13.common.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.avg.a13.R;

import java.util.ArrayList;
import java.util.List;

import com.netease.avg.a13.util.DensityUtil;

@SuppressLint("NewApi")
public class EmojiconIndicatorView extends LinearLayout {
    /**
     * ImageViews in display order, so an index is a page position; their parents are the wrapping
     * slots that setDotCount hides.
     */
    private List<ImageView> dots;
    private Bitmap selectedBitmap, unselectedBitmap;
    /**
     * Starts as 12 and is replaced in init by DensityUtil.dpToPx of that value; the result sizes
     * each dot slot as a square.
     */
    private int dotSize = 12;
    private Context context;

    public EmojiconIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiconIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        this(context, null);
    }

    public EmojiconIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.dotSize = DensityUtil.dpToPx(context, dotSize);
        selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_emoj_dot_selected);
        unselectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_emoj_dot_unselected);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * create dots
     *
     * @param count
     */
    public void createDots(int count) {
        // Starts a new list on each call; the first dot starts selected and the others unselected.
        dots = new ArrayList<ImageView>();
        for (int i = 0; i < count; i++) {
            RelativeLayout rl = new RelativeLayout(context);
            // The outer slot has the fixed dotSize in both directions while the image inside wraps
            // its bitmap and is centered, so the bitmap's size does not change the spacing.
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            RelativeLayout.LayoutParams realParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            realParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageBitmap(selectedBitmap);
                rl.addView(imageView, realParams);
            } else {
                imageView.setImageBitmap(unselectedBitmap);
                rl.addView(imageView, realParams);
            }
            addView(rl, lp);
            dots.add(imageView);
        }
    }

    /**
     * select one dot
     *
     * @param position
     */
    public void selectDot(int position) {
        // Resets every dot before selecting one, so the result is right whatever was selected
        // before; position must be inside the list.
        for (ImageView v : dots) {
            v.setImageBitmap(unselectedBitmap);
        }
        dots.get(position).setImageBitmap(selectedBitmap);
    }

    /**
     * change dots
     *
     * @param lastPosition
     * @param curPosition
     */
    public void moveSelection(int lastPosition, int curPosition) {
        // Touches only the two given dots, so lastPosition should be the one currently selected;
        // both indices must be in range.
        ImageView lastImageView = dots.get(lastPosition);
        ImageView curImageView = dots.get(curPosition);
        lastImageView.setImageBitmap(unselectedBitmap);
        curImageView.setImageBitmap(selectedBitmap);
    }

    public void setDotCount(int count) {
        if (dots == null) {
            return;
        }
        // With 5 dots and count 3, dots 0 to 2 and their slots are shown and 3 and 4 hidden; the
        // list is never shortened.
        for (int i = 0; i < dots.size(); i++) {
            if (i >= count) {
                dots.get(i).setVisibility(GONE);
                ((View) dots.get(i).getParent()).setVisibility(GONE);
            } else {
                dots.get(i).setVisibility(VISIBLE);
                ((View) dots.get(i).getParent()).setVisibility(VISIBLE);
            }
        }
        // Missing dots are appended unselected and hidden, so with 3 dots and count 5 the two new
        // ones appear only on a later call whose count covers them.
        if (count > dots.size()) {
            int len = count - dots.size();
            for (int i = 0; i < len; i++) {
                RelativeLayout rl = new RelativeLayout(context);
                LayoutParams lp = new LayoutParams(dotSize, dotSize);
                RelativeLayout.LayoutParams realParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                realParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(unselectedBitmap);
                rl.addView(imageView, realParams);
                rl.setVisibility(GONE);
                imageView.setVisibility(GONE);
                addView(rl, lp);
                dots.add(imageView);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Frees both bitmaps' pixel memory when the view leaves the window; they are decoded only
        // in init.
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
        }
        if (unselectedBitmap != null) {
            unselectedBitmap.recycle();
        }
    }

}
