/*
 * Builds one RelativeLayout tab per pager title inside a horizontal LinearLayout. Each tab holds a
 * title TextView at child 0 and a badge TextView at child 1, and PageListener keeps the tabs in
 * step with the ViewPager. Page scrolling updates currentPosition and positionOffset: onDraw uses
 * them to slide the indicator between two tabs, and scrollToTab uses them to keep the current tab
 * in view. Page selection updates selectedPosition and restyles the titles. Size fields start as
 * dp and are multiplied by density once, on the first setViewPager; setters write their argument
 * straight into the same fields.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable text tab strip bound to a ViewPager: one tab per page title, a rounded indicator
 * under the selected title that follows the pager's scroll, and a red count badge on the first
 * two tabs (setNewsNum). Sizes set before setViewPager are dp and are converted there; sizes set
 * after it are px and restyle the tabs at once.
 */
public class A13SimpleViewpagerIndicator extends HorizontalScrollView {
    /**
     * Public and read by updateBadges. A direct write shows on the next restyle or setNewsNum
     * call.
     */
    public int firstTabNewsNum;
    public int secondTabNewsNum;

    private ViewPager viewPager;
    private LinearLayout tabContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint measurePaint = new Paint();
    private final PageListener pageListener = new PageListener();
    /**
     * Set by the first setViewPager so the dp-to-px conversion happens only once; later calls
     * leave the fields as they are.
     */
    private boolean converted;
    /**
     * Protected so subclass styles can hide the indicator; onDraw reads it on every draw.
     */
    protected boolean showIndicator = true;

    private int textSize = 14;
    /**
     * 0 means the selected title uses textSize.
     */
    private int selectedTextSize = 0;
    private int textColor = Color.parseColor("#999999");
    private int selectedTextColor = Color.parseColor("#333333");
    private int indicatorColor = Color.parseColor("#FF4958");
    private float indicatorHeight = 3;
    private float indicatorRadius = 1.5f;
    /**
     * 0 means the indicator is as wide as the title text.
     */
    private int indicatorWidth = 0;
    private int tabPadding = 7;
    private int tabSpacing = 0;
    private int tabSize = 0;
    /**
     * When scrolling to a tab other than the first, the tab's left edge is placed this far from
     * the strip's left edge.
     */
    private int scrollOffset = 100;

    private int tabCount;
    /**
     * currentPosition is the left page of the visible pair while scrolling, and it drives the
     * indicator. selectedPosition is the page from onPageSelected, and it drives the title styles.
     * The two differ during a swipe.
     */
    private int currentPosition;
    private float positionOffset;
    private int selectedPosition;

    public A13SimpleViewpagerIndicator(Context context) {
        this(context, null);
    }

    public A13SimpleViewpagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public A13SimpleViewpagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // Without this, HorizontalScrollView skips onDraw, which is where the indicator is drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // The adapter supplies the tab count and titles, so it must be attached to the pager
        // before this call.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (!converted) {
            converted = true;
            float density = getResources().getDisplayMetrics().density;
            // Example: at density 3, textSize 14 becomes 42 px and scrollOffset 100 becomes 300.
            // Values passed to setters before this point are converted too, so they count as dp.
            textSize = (int) (textSize * density);
            selectedTextSize = (int) (selectedTextSize * density);
            indicatorHeight = indicatorHeight * density;
            indicatorRadius = indicatorRadius * density;
            indicatorWidth = (int) (indicatorWidth * density);
            tabPadding = (int) (tabPadding * density);
            tabSpacing = (int) (tabSpacing * density);
            tabSize = (int) (tabSize * density);
            scrollOffset = (int) (scrollOffset * density);
        }
        // Removing first means calling setViewPager again with the same pager does not register
        // the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    private void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        // The indicator and the title styles both start at the pager's current page.
        currentPosition = viewPager.getCurrentItem();
        selectedPosition = currentPosition;
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        // Posted because tab positions are known only after layout; scrolling now would use lefts
        // of 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setId(View.generateViewId());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(titleView, titleParams);

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        // Badge dimensions are fixed dp values converted here, separate from the size fields and
        // their setters.
        float density = getResources().getDisplayMetrics().density;
        badge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        badge.setMinWidth((int) (14 * density));
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.parseColor("#FF4958"));
        badgeBg.setCornerRadius(7 * density);
        badge.setBackground(badgeBg);
        badge.setVisibility(GONE);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, (int) (14 * density));
        // The badge's top and right edges line up with the title's, and it is pushed down 4 dp, so
        // it sits over the title's upper-right corner.
        badgeParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, titleView.getId());
        badgeParams.topMargin = (int) (4 * density);
        tab.addView(badge, badgeParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // Smooth scrolling is used only for a neighbouring page; farther pages are
                    // jumped to. From page 0, tapping tab 1 animates and tapping tab 3 jumps.
                    viewPager.setCurrentItem(position, Math.abs(viewPager.getCurrentItem() - position) <= 1);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Spacing is the left margin of every tab but the first, so there is no gap before tab 0.
        if (position > 0) {
            params.leftMargin = tabSpacing;
        }
        tabContainer.addView(tab, position, params);
    }

    protected TextView titleAt(int position) {
        // Relies on addTab's child order: title at index 0, badge at index 1.
        return (TextView) ((RelativeLayout) tabContainer.getChildAt(position)).getChildAt(0);
    }

    private TextView badgeAt(int position) {
        return (TextView) ((RelativeLayout) tabContainer.getChildAt(position)).getChildAt(1);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tab = tabContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setMinimumWidth(tabSize);
            if (i > 0) {
                ((LinearLayout.LayoutParams) tab.getLayoutParams()).leftMargin = tabSpacing;
            }
            TextView title = titleAt(i);
            boolean selected = i == selectedPosition;
            // The selected title uses selectedTextSize only when it is positive. Sizes are applied
            // as px.
            int size = selected && selectedTextSize > 0 ? selectedTextSize : textSize;
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            title.setTextColor(selected ? selectedTextColor : textColor);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        updateBadges();
        // Padding, minimum width and margin changes need a new layout pass, not just a redraw.
        tabContainer.requestLayout();
        invalidate();
    }

    private void updateBadges() {
        // Only the first two tabs have counts. The other tabs keep the GONE badge set in addTab.
        for (int i = 0; i < tabContainer.getChildCount() && i < 2; i++) {
            int count = i == 0 ? firstTabNewsNum : secondTabNewsNum;
            TextView badge = badgeAt(i);
            if (count > 0) {
                badge.setText(String.valueOf(count));
                badge.setVisibility(VISIBLE);
            } else {
                badge.setVisibility(GONE);
            }
        }
    }

    private void scrollToTab(int position, int offset) {
        View tab = tabContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + offset;
        // scrollOffset is subtracted except for tab 0 at offset 0, so the strip can rest at its
        // start. Example: tab 2 at left 400 px with scrollOffset 300 scrolls to 100; negative
        // results are clamped by the scroll view.
        if (position > 0 || offset > 0) {
            x -= scrollOffset;
        }
        scrollTo(x, 0);
    }

    protected int getTabCount() {
        return tabContainer.getChildCount();
    }

    /** A dp value as the size setters take it now: dp before setViewPager, px after. */
    protected int sizeArg(int dp) {
        // Example: 18 dp at density 2 gives 36 after setViewPager and 18 before it, which
        // setViewPager later converts.
        return converted ? (int) (dp * getResources().getDisplayMetrics().density) : dp;
    }

    /** Left and right of the indicator under the tab at position. */
    private float[] indicatorBounds(int position) {
        View tab = tabContainer.getChildAt(position);
        TextView title = titleAt(position);
        // The indicator is centred on the whole tab, padding included.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float width = indicatorWidth;
        if (width <= 0) {
            // Measured at the title's current size, so a larger selected title gives a wider
            // indicator.
            measurePaint.setTextSize(title.getTextSize());
            width = measurePaint.measureText(title.getText().toString());
        }
        return new float[]{center - width / 2f, center + width / 2f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist, or when currentPosition is beyond them.
        if (!showIndicator || isInEditMode() || tabCount == 0 || tabContainer.getChildCount() <= currentPosition) {
            return;
        }
        float[] bounds = indicatorBounds(currentPosition);
        float left = bounds[0];
        float right = bounds[1];
        // Slides between the current and next bounds in proportion to the swipe. Example: current
        // 100..160, next 200..280, offset 0.5 gives 150..220.
        if (positionOffset > 0f && currentPosition < tabContainer.getChildCount() - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            left += positionOffset * (next[0] - left);
            right += positionOffset * (next[1] - right);
        }
        int height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        // Drawn along the bottom edge of the strip, indicatorHeight tall.
        canvas.drawRoundRect(new RectF(left, height - indicatorHeight, right, height),
                indicatorRadius, indicatorRadius, indicatorPaint);
    }

    /** New-item count on the first tab; 0 hides its badge. */
    public void setNewsNum(int count) {
        setNewsNum(0, count);
    }

    /** New-item count on tab 0 (type 0) or tab 1 (type 1); 0 hides the badge. */
    public void setNewsNum(int type, int count) {
        // Other types change no count, but the badges are still refreshed.
        if (type == 0) {
            firstTabNewsNum = count;
        } else if (type == 1) {
            secondTabNewsNum = count;
        }
        updateBadges();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        updateTabStyles();
    }

    /** Colour of the unselected titles. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColor(int selectedTextColor, int textColor) {
        this.selectedTextColor = selectedTextColor;
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /**
     * Indicator settings only need a redraw, because the indicator is drawn in onDraw and not laid
     * out.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorRadius(int indicatorRadius) {
        this.indicatorRadius = indicatorRadius;
        invalidate();
    }

    /** Fixed indicator width; 0 makes it as wide as the title text. */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /** Left and right padding inside each tab. */
    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
        updateTabStyles();
    }

    /** Gap between neighbouring tabs. */
    public void setTabSpacing(int tabSpacing) {
        this.tabSpacing = tabSpacing;
        updateTabStyles();
    }

    /** Minimum width of each tab. */
    public void setTabSize(int tabSize) {
        this.tabSize = tabSize;
        updateTabStyles();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // position is the page on the left of the visible pair; offset runs from 0 to 1
            // towards the next page.
            currentPosition = position;
            positionOffset = offset;
            View tab = tabContainer.getChildAt(position);
            if (tab != null) {
                // The strip scrolls in step with the swipe. Offset 0.5 over a 200 px tab lands 100
                // px past that tab's left edge.
                scrollToTab(position, (int) (offset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the strip is realigned on its current tab with no partial
            // offset, including after setCurrentItem jumps.
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
        }
    }
}
