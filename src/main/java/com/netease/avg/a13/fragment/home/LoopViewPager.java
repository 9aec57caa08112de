/*
 * A view pager that loops by installing the wrapping adapter and translating between real
 * positions, which callers see, and the wrapper's outer positions, which the base pager uses. Both
 * constructors register an internal page listener. When scrolling settles on either extra edge
 * page, that listener jumps without animation to the real page it mirrors. It also relays events,
 * with real positions, to the single listener set through setOnPageChangeListener.
 */
package com.netease.avg.a13.fragment.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {

    private LoopPagerAdapterWrapper adapterWrapper;
    private boolean boundaryCaching = false;
    ViewPager.OnPageChangeListener userPageListener;

    // infinite pagers listener
    private OnPageChangeListener internalPageListener = new OnPageChangeListener() {
        // Offset from the previous scroll callback; two zeros in a row at an edge page count as
        // settled.
        private float previousOffset = -1;
        private float previousPosition = -1;


        @Override
        public void onPageScrollStateChanged(int state) {
            if (adapterWrapper != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = adapterWrapper.toRealPosition(position);
                // With 3 real items the outer count is 5; resting on outer 4 maps to real 0, and
                // setCurrentItem(0, false) moves to outer 1, which shows the same item.
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == adapterWrapper.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }
            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (adapterWrapper != null) {
                int realPosition = adapterWrapper.toRealPosition(position);
                if (positionOffset == 0 && previousOffset == 0 && (position == 0 || position == adapterWrapper.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }
            previousOffset = positionOffset;
            if (userPageListener != null) {
                // On the last real page the offset is not forwarded: past halfway the user
                // listener is told it is at page 0, otherwise at the last page, both with zero
                // offset.
                if (position != adapterWrapper.getRealCount() - 1) {
                    userPageListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        userPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        userPageListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = adapterWrapper.toRealPosition(position);
            // Outer positions that share a real page, such as 0 and the last real page, fire only
            // one selection for it.
            if (previousPosition != realPosition) {
                previousPosition = realPosition;
                if (userPageListener != null) {
                    userPageListener.onPageSelected(realPosition);
                }
            }
        }
    };

    private void initListener() {
        super.setOnPageChangeListener(internalPageListener);
    }

    public LoopViewPager(Context context) {
        super(context);
        initListener();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        adapterWrapper = new LoopPagerAdapterWrapper(adapter);
        adapterWrapper.setBoundaryCaching(boundaryCaching);
        super.setAdapter(adapterWrapper);
        // Starts on real page 0, which is outer position 1, so the extra edge page is skipped.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapterWrapper != null ? adapterWrapper.getWrappedAdapter() : adapterWrapper;
    }

    @Override
    public int getCurrentItem() {
        return adapterWrapper != null ? adapterWrapper.toRealPosition(super.getCurrentItem()) : 0;
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (adapterWrapper != null) {
            adapterWrapper.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Adds one to turn a real page into an outer position, so this requires an adapter to have
        // been set.
        super.setCurrentItem(adapterWrapper.toVirtualPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Ignores a request for the page already shown; otherwise scrolls there with animation.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        userPageListener = listener;
    }
}
