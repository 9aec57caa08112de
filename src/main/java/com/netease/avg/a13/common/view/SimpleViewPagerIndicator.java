/*
 * Draws a row of equal-width tab titles with a rounded bar under them that follows a ViewPager's
 * scrolling. setTitles stores the titles and rebuilds one inflated tab per title, styling tab 0 as
 * selected. Tapping a tab moves the attached pager and restyles every tab through selectTab. The
 * caller passes page scroll progress to updateScroll, which stores a horizontal offset that
 * dispatchDraw reads after the children are drawn. setShowHot, setPadding and setTextColor only
 * store values that later builds or restyles read, so they should be called before setTitles.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerIndicator extends LinearLayout {
    private int selectedTextColor = 0xffffffff;
    private int normalTextColor = 0xFFFFBAC6;
    private int defaultTextColor = 0xffffffff;
    private int indicatorColor = 0xffffffff;
    private String[] titles;
    /**
     * Starts at 1 so the division in updateScroll has a nonzero divisor before any titles are set;
     * each setTitles or updateTitleTexts call resets it to the array length.
     */
    private int titleCount = 1;
    /**
     * Left edge of the indicator bar in pixels, relative to this view; updateScroll writes it and
     * dispatchDraw reads it.
     */
    private float offsetX;
    private Paint indicatorPaint = new Paint();
    private int indicatorWidth;
    private ViewPager viewPager;
    private int textSize = 16;
    /**
     * One flag per tab index; only the value 1 shows that tab's hot tag, and indexes past the end
     * of the list count as hidden.
     */
    private List<Integer> showHotFlags = new ArrayList<>();
    /**
     * Horizontal padding in pixels for each title; it is applied only when positive and only while
     * buildTabs runs.
     */
    private int textPadding;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * Copies the entries rather than keeping the caller's list, so later changes to that list do
     * not reach the tabs; existing tabs are unchanged until the next buildTabs.
     */
    public void setShowHot(List<Integer> showHotFlags) {
        this.showHotFlags.clear();
        this.showHotFlags.addAll(showHotFlags);
    }

    /**
     * Throws if titles is null, so it is reached only through setTitles after the array is stored.
     */
    private void buildTabs() {
        setClipChildren(false);
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        int count = titles.length;

        // Weight sum equals the tab count and each tab gets weight 1, so every tab takes an equal
        // share of the width.
        this.setWeightSum(count);
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.rank_list_header_title_layout, this, false);
            CommonTextView tv = view.findViewById(R.id.title);
            if (textPadding > 0) {
                tv.setPadding(textPadding, 0, textPadding, 0);
            }
            View hotTag = view.findViewById(R.id.hot_tag);
            if (showHotFlags != null && showHotFlags.size() > i && showHotFlags.get(i) == 1) {
                hotTag.setVisibility(VISIBLE);
            } else {
                hotTag.setVisibility(INVISIBLE);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .MATCH_PARENT);
            layoutParams.weight = 1;
            // Replaces the MATCH_PARENT height with a fixed dimension, so the tab row height does
            // not follow this view's height.
            layoutParams.height = CommonUtil.getDimens(getContext(), R.dimen.view_pager_indicator_height);
            view.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            TextPaint tp = tv.getPaint();
            tv.setText(titles[i]);
            tv.setMaxLines(1);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (i == 0) {
                tp.setFakeBoldText(true);
                tv.setTextColor(selectedTextColor);
            } else {
                tp.setFakeBoldText(false);
                tv.setTextColor(normalTextColor);
                // For unselected titles that contain either string resource, the text from the
                // first ASCII or full-width opening bracket onward is drawn at 70% size; for
                // example "Abc(12)" has the bracket at index 3, so "(12)" is shrunk.
                if (tv.getText().toString().contains(getContext().getString(R.string.voice_)) || tv
                        .getText().toString().contains(getContext().getString(R.string.album_))) {
                    int index = tv.getText().toString().indexOf("(");
                    if (index == -1) {
                        index = tv.getText().toString().indexOf("（");
                    }
                    SpannableString str = new SpannableString(tv.getText().toString());
                    if (index != -1) {
                        str.setSpan(new RelativeSizeSpan(0.7f), index, str.length(), Spanned
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    tv.setText(str);
                }
            }
            final int tabIndex = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until setViewPager has been called.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(tabIndex);
                        selectTab(tabIndex);
                    }
                }
            });
            this.addView(view);
        }
    }

    /**
     * Each child must be a RelativeLayout whose first child is the title CommonTextView, because
     * the casts below throw otherwise; this holds for the views that buildTabs inflates.
     */
    public void selectTab(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView tv = (CommonTextView) ((RelativeLayout) this.getChildAt(i)).getChildAt(0);
            TextPaint tp = tv.getPaint();
            if (i == position) {
                if (tv.getText().toString().contains(getContext().getString(R.string.voice_)) || tv
                        .getText().toString().contains(getContext().getString(R.string.album_))) {
                    int index = tv.getText().toString().indexOf("(");
                    if (index == -1) {
                        index = tv.getText().toString().indexOf("（");
                    }
                    tp.setFakeBoldText(true);
                    tv.setTextColor(selectedTextColor);
                    // Rebuilds from the plain string, so earlier spans are dropped before the 70%
                    // span is set again from the bracket.
                    SpannableString str = new SpannableString(tv.getText().toString());
                    if (index != -1) {
                        str.setSpan(new RelativeSizeSpan(0.7f), index, str.length(), Spanned
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    tv.setText(str);
                } else {
                    tp.setFakeBoldText(true);
                    tv.setTextColor(selectedTextColor);
                }
            } else {
                // Unselected tabs at index 3 or above have their text from the third character
                // onward redrawn at 70% size, built from the plain string so earlier spans are
                // lost.
                if (i > 2) {
                    tp.setFakeBoldText(false);
                    tv.setTextColor(normalTextColor);
                    SpannableString str = new SpannableString(tv.getText().toString());
                    str.setSpan(new RelativeSizeSpan(0.7f), 2, str.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv.setText(str);
                } else {
                    tp.setFakeBoldText(false);
                    tv.setTextColor(normalTextColor);
                }
                tp.setFakeBoldText(false);
                tv.setTextColor(normalTextColor);
            }
        }
    }

    /**
     * Each tab slot is getWidth()/titleCount pixels wide, and the bar is centered in its slot;
     * with width 1080, 3 titles and a 72px bar, position 1 with offset 0.5 gives 1.5*360 +
     * (360-72)/2 = 684.
     */
    public void updateScroll(int position, float offset) {
        offsetX = (position + offset) * (getWidth() / titleCount) + (getWidth() / titleCount - indicatorWidth) / 2;
        invalidate();
    }

    /**
     * Draws the children first so the bar paints over them. The origin moves to 2px above the
     * bottom edge and the rectangle extends upward from there by the bar height. A corner radius
     * equal to that height makes both ends round.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(offsetX, getHeight() - 2);
        int indicatorHeight = CommonUtil.sp2px(getContext(), 2f);
        RectF rect = new RectF(0, -indicatorHeight, indicatorWidth, 0);
        canvas.drawRoundRect(rect, indicatorHeight, indicatorHeight, indicatorPaint);
        canvas.restore();
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only attribute index 0 of the styleable is read, as the bar color, and it keeps the
        // white default when unset.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.A13_1SimpleViewPagerIndicator);
        indicatorColor = a.getColor(0, indicatorColor);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(12f);

    }

    /**
     * The bar width is a fixed dimension and does not depend on the new size; it is 0 until the
     * first size change, so an earlier updateScroll would center a zero-width bar.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicatorWidth = CommonUtil.getDimens(getContext(), R.dimen.dp_24);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        indicatorPaint.setColor(indicatorColor);
    }

    /**
     * Only stores the colors. Tabs that already exist keep their old colors until selectTab or
     * buildTabs runs, because invalidate alone does not recolor them.
     */
    public void setTextColor(int textColor, int defaultColor) {
        this.selectedTextColor = textColor;
        this.normalTextColor = defaultColor;
        invalidate();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        titleCount = titles.length;
        buildTabs();
    }

    /**
     * Changes the text in place without rebuilding, so spans, hot tags and listeners stay as they
     * are. The new array needs at least as many entries as there are tabs, or the loop throws.
     */
    public void updateTitleTexts(String[] titles) {
        this.titles = titles;
        titleCount = titles.length;
        for (int i = 0; i < getChildCount(); i++) {
            ((CommonTextView) this.getChildAt(i).findViewById(R.id.title)).setText(this.titles[i]);
        }
    }

    /**
     * textSize is in sp, as buildTabs applies it with COMPLEX_UNIT_SP.
     */
    public void setTitles(String[] titles, int textSize) {
        this.titles = titles;
        this.textSize = textSize;
        titleCount = titles.length;
        buildTabs();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Takes a single value, unlike View.setPadding with four, and only stores it for the next
     * buildTabs.
     */
    public void setPadding(int paddingPx) {
        textPadding = paddingPx;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
