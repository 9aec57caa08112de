/*
 * Runs 30 ms after ScrollToContentRunnable scrolls and checks whether the comment header landed
 * near its target height on screen. If it did not and scrolling was requested, it calls the
 * fragment's onScrollToContent(10, false) again.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.avg.a13.base.BaseRecyclerViewFragment;
import com.netease.avg.a13.util.CommonUtil;

class ScrollCheckRunnable implements Runnable {
    final ScrollToContentRunnable listener;

    @Override
    public void run() {
        // Exceptions anywhere in the check are swallowed, so a failed check just skips the retry.
        try {
            // Starts true and becomes false when there is nothing to measure: no recycler view, no
            // children, no holder, or a header holder without a comment header view. A first child
            // that is not a HeaderViewHolder leaves it true.
            boolean notBack = true;
            if (((BaseRecyclerViewFragment)listener.fragment).mRecyclerView != null && ((BaseRecyclerViewFragment)listener.fragment).mRecyclerView.getChildCount() > 0) {
                if (((BaseRecyclerViewFragment)listener.fragment).mRecyclerView.getChildAt(0) != null) {
                    RecyclerView.ViewHolder holder = ((BaseRecyclerViewFragment)listener.fragment).mRecyclerView.getChildViewHolder(((BaseRecyclerViewFragment)listener.fragment).mRecyclerView.getChildAt(0));
                    if (holder != null) {
                        if (holder instanceof PicTextDynamicDetailFragment.HeaderViewHolder) {
                            View view = ((PicTextDynamicDetailFragment.HeaderViewHolder) holder).commentHeaderLayout;
                            if (view != null) {
                                int[] local = new int[2];
                                // local[1] is the view's top edge on screen in pixels.
                                view.getLocationOnScreen(local);
                                // already close enough to the target position
                                if (Math.abs(local[1] - CommonUtil.sp2px(listener.fragment.getActivity(), 88)) <= CommonUtil.sp2px(listener.fragment.getActivity(), 10)) {
                                    // Target is 88 sp with a 10 sp tolerance. At a 3x scale that
                                    // is 264 px and 30 px, so a top at 290 counts as arrived,
                                    // while a top at 300 (36 off) triggers another scroll.
                                    notBack = false;
                                }
                            } else {
                                notBack = false;
                            }
                        }
                    } else {
                        notBack = false;
                    }
                } else {
                    notBack = false;
                }
            } else {
                notBack = false;
            }
            if (listener.scroll && notBack) {
                listener.fragment.onScrollToContent(10, false);
            }
        } catch (Exception e) {

        }
    }

    ScrollCheckRunnable(ScrollToContentRunnable listener) {
        this.listener = listener;
    }
}
