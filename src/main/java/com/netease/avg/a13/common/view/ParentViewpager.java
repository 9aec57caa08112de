/*
 * Outer ViewPager that treats a nested ViewPager as scrollable, keeping the swipe away from
 * itself. The exception is the child's first or last page, when the swipe points past that end.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ParentViewpager extends ViewPager {
    public ParentViewpager(Context context) {
        super(context);
    }

    public ParentViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            int currentItem = ((ViewPager) v).getCurrentItem();
            PagerAdapter adapter = ((ViewPager) v).getAdapter();
            int count = adapter != null ? adapter.getCount() : 0;
            if ((currentItem == count - 1 && dx < 0) || (currentItem == 0 && dx > 0)) {
                // At an edge, the outer pager pages only when BannerLayout.isTouching is false;
                // while the flag is set, the child keeps the swipe.
                return BannerLayout.isTouching;
            }
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
