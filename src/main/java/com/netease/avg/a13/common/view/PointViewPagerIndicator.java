/*
 * Builds a tab strip for a ViewPager, in which each title becomes an equally weighted cell holding
 * centred text. The selected tab is shown bold in selectedColor and the others in unselectedColor.
 * setTitles and setMessageNum both rebuild every cell, and the second tab can carry a count badge.
 * Tapping a tab moves the ViewPager to that page and restyles all tabs. dispatchDraw draws an
 * underline starting at offsetX that is lineWidth long. setTitles has to run before setMessageNum,
 * because rebuildTabs reads titles.length.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

/**
 * 自定义ViewPager的Title
 */
public class PointViewPagerIndicator extends LinearLayout {
    private int selectedColor = Color.WHITE;
    private int unselectedColor = 0xffffbac6;
    private int initialColor = Color.WHITE;

    private String[] titles;
    private int titleCount = 1;
    private int lineColor = Color.WHITE;

    private Paint linePaint = new Paint();

    /**
     * Only the tab at index 1 uses this, to choose whether a badge appears and what it shows.
     */
    private int messageNum = 0;

    /**
     * 尺寸设定
     */
    private int textSize = 16;

    /**
     * 滑动相关
     */
    private float offsetX;
    private int lineWidth;

    private ViewPager viewPager;

    public PointViewPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * Precondition: titles is non-null; the existing cells are discarded and rebuilt from the
     * current titles, messageNum, colours and textSize.
     */
    private void rebuildTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        int count = titles.length;
        // The weight sum equals the tab count and each cell has weight 1, so the cells share the
        // width equally.
        setWeightSum(count);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.height = CommonUtil.getDimens(getContext(), R.dimen.view_pager_indicator_height);
            relativeLayout.setLayoutParams(layoutParams);
            TextView textView = new CommonTextView(getContext());
            RelativeLayout.LayoutParams textviewLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            textviewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(textviewLayoutParams);
            relativeLayout.addView(textView);
            if (i == 1) {
                String num = null;
                View newView = null;
                // A value of 0 or less sets the text but inflates no badge, so no badge appears;
                // 1–9 uses the narrow layout, 10–99 uses the wider one, and anything above 99
                // shows "99+" (150 shows "99+").
                if (messageNum <= 0) {
                    num = "1";
                } else if (messageNum <= 9) {
                    newView = inflater.inflate(R.layout.download_list_new, PointViewPagerIndicator.this, false);
                    num = String.valueOf(messageNum);
                } else if (messageNum <= 99) {
                    newView = inflater.inflate(R.layout.download_list_new_more, this, false);
                    num = String.valueOf(messageNum);
                } else {
                    newView = inflater.inflate(R.layout.download_list_new_more, this, false);
                    num = "99+";
                }
                if (newView != null) {
                    TextView messageNumTex = newView.findViewById(R.id.message_num);
                    if (messageNumTex != null) {
                        relativeLayout.addView(newView);
                        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The text needs an id so that RIGHT_OF and ABOVE can position the badge
                        // relative to it.
                        textView.setId(R.id.tag_id);
                        messageNumTex.setText(num);
                        msgParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                        msgParams.addRule(RelativeLayout.ABOVE, textView.getId());
                        // The negative 5 dp margins pull the badge back over the text's top-right
                        // corner instead of leaving it just outside.
                        msgParams.leftMargin = -CommonUtil.getDimens(getContext(), R.dimen.dp_5);
                        msgParams.bottomMargin = -CommonUtil.getDimens(getContext(), R.dimen.dp_5);
                        newView.setLayoutParams(msgParams);
                    }
                }
            }
            final TextPaint tp = textView.getPaint();
            // After every rebuild the first tab is styled as selected, whatever page the ViewPager
            // is on.
            if (i == 0) {
                //加粗
                tp.setFakeBoldText(true);
                textView.setTextColor(selectedColor);
            } else {
                tp.setFakeBoldText(false);
                textView.setTextColor(unselectedColor);
            }
            textView.setText(titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // The page switch and restyle happen only when the adapter actually has a
                        // page at this index.
                        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > index) {
                            viewPager.setCurrentItem(index);
                            updateSelected(index);
                        }
                    }
                }
            });
            addView(relativeLayout);
        }
    }

    /**
     * Assumes each child is a RelativeLayout whose first child is the tab text; a cast failure is
     * swallowed, leaving the earlier tabs already restyled.
     */
    public void updateSelected(int index) {
        try {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                TextView textView = (CommonTextView) ((RelativeLayout) getChildAt(i)).getChildAt(0);
                TextPaint tp = textView.getPaint();
                if (i == index) {
                    tp.setFakeBoldText(true);
                    textView.setTextColor(selectedColor);
                } else {
                    tp.setFakeBoldText(false);
                    textView.setTextColor(unselectedColor);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // The line runs from offsetX to offsetX + lineWidth, 2 px above the bottom edge, and is
        // drawn after the children so it appears on top of them.
        canvas.translate(offsetX, getHeight() - 2);
        canvas.drawLine(0, 0, lineWidth, 0, linePaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The underline length is fixed at the 24 dp dimension whatever the new size is.
        lineWidth = CommonUtil.getDimens(getContext(), R.dimen.dp_24);
    }

    public void setMessageNum(int num) {
        messageNum = num;
        rebuildTabs();
    }

    /**
     * invalidate does not recolour the existing text views; the new colours show on the next
     * rebuildTabs or updateSelected.
     */
    public void setTextColor(int color, int txColor) {
        selectedColor = color;
        this.unselectedColor = txColor;
        invalidate();
    }

    /**
     * textSize is applied in sp units, and the whole strip is rebuilt immediately.
     */
    public void setTitles(String[] titles, int textSize) {
        this.titles = titles;
        this.textSize = textSize;
        titleCount = titles.length;
        rebuildTabs();
    }

    public PointViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.A13_1SimpleViewPagerIndicator);
        // Index 0 of the styleable sets the underline colour, which defaults to white.
        lineColor = a.getColor(0, lineColor);

        linePaint.setColor(lineColor);
        // The stroke width is in pixels, so the underline is 12 px thick at any density.
        linePaint.setStrokeWidth(12);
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
     * Only stored here; it is read when a tab is tapped.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
