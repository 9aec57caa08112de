/*
 * Holds the current page's ScrollableContainer and answers the two questions HeaderViewPager asks
 * about it: whether its scrolling view can still scroll toward its start, and how to pass it a
 * fling. The content view is fetched from the container on every call rather than kept, so a page
 * may swap its view at any time and the next call sees the new one.
 */
package com.netease.avg.a13.common.hvp;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Links a HeaderViewPager to the scrolling view of its current page: whether that view is at its
 * top, and passing a fling on to it.
 */
public class HeaderScrollHelper {
    /**
     * Replaced whenever the visible page changes; null until the first container is set, in which
     * case isTop is true and fling does nothing.
     */
    private ScrollableContainer container;

    /** A page of a HeaderViewPager: gives the view that scrolls its content (or null). */
    public interface ScrollableContainer {
        View getContentView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    private View scrollableView() {
        return container == null ? null : container.getContentView();
    }

    /** True when the current page's content is scrolled to its top (or has no scrolling view). */
    public boolean isTop() {
        View view = scrollableView();
        // canScrollVertically(-1) is false once the view cannot scroll further toward its start,
        // and that is what lets the header come back down.
        return view == null || !view.canScrollVertically(-1);
    }

    /** Flings the current page's content with velocityY (px/s, positive scrolls down the content). */
    public void fling(int velocityY) {
        View view = scrollableView();
        // Only these four view types get the fling; any other view, or none, leaves it unused and
        // reports nothing.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        }
    }
}
