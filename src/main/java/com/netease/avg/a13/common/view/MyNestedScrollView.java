/*
 * NestedScrollView that reports each scroll change to a single optional listener, after the
 * superclass has handled it. Each setScrollViewListener call replaces the listener, and null stops
 * reporting.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
    private ScrollListener scrollViewListener;

    public MyNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public interface ScrollListener {

        void onScrolled(int y);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only t, the new top offset, reaches the listener; the horizontal and previous offsets
        // are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(t);
        }
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
