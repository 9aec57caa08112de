/*
 * Adds a larger selected title to A13SimpleViewpagerIndicator. The style setters store a size and
 * apply it only while changeSelectSize is on. Turning it off passes 0, which the base treats as
 * "use the normal text size".
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Header tab strip whose selected title is drawn larger than the others (setChangeSelectSize).
 * Style one keeps the indicator under the selected title; style two marks the selection by the
 * larger title alone.
 */
public class A13ScaleViewpagerIndicator extends A13SimpleViewpagerIndicator {
    private boolean changeSelectSize;
    /**
     * Stays 0 until a style setter runs, so turning on changeSelectSize alone still leaves the
     * selected title at the normal size.
     */
    private int selectedSizeDp = 0;

    public A13ScaleViewpagerIndicator(Context context) {
        super(context);
    }

    public A13ScaleViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public A13ScaleViewpagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChangeSelectSize(boolean changeSelectSize) {
        this.changeSelectSize = changeSelectSize;
        applySelectedSize();
    }

    /** Selected title at textSizeDp, with the indicator under it. */
    public void setTabStyleOne(int textSizeDp) {
        selectedSizeDp = textSizeDp;
        // onDraw reads showIndicator. The redraw comes from applySelectedSize, through the base's
        // restyle.
        showIndicator = true;
        applySelectedSize();
    }

    /** Selected title at textSizeDp, without an indicator. */
    public void setTabStyleTwo(int textSizeDp) {
        selectedSizeDp = textSizeDp;
        showIndicator = false;
        applySelectedSize();
    }

    /** Replaces the title of the tab at index, if that tab exists. */
    public void setTabTitle(int index, String title) {
        if (index >= 0 && index < getTabCount()) {
            titleAt(index).setText(title);
            invalidate();
        }
    }

    private void applySelectedSize() {
        // Example: changeSelectSize on, 18 dp, density 2. After setViewPager this passes 36 px;
        // before it, it passes 18, which setViewPager later converts.
        setSelectedTextSize(changeSelectSize ? sizeArg(selectedSizeDp) : 0);
    }
}
