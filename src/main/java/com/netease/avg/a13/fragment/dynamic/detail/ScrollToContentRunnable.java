/*
 * Scrolls the fragment's list so item 1 sits below a top offset, then schedules a
 * ScrollCheckRunnable 30 ms later that may correct the position.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.avg.a13.base.BaseRecyclerViewFragment;
import com.netease.avg.a13.util.CommonUtil;

class ScrollToContentRunnable implements Runnable {
    final PicTextDynamicDetailFragment fragment;

    final boolean scroll;

    @Override
    public void run() {
        try {
            // The cast assumes a StaggeredGridLayoutManager. A different manager or a null
            // recycler view throws, the catch swallows it, and nothing scrolls or gets checked.
            StaggeredGridLayoutManager layoutManager =
                    (StaggeredGridLayoutManager) ((BaseRecyclerViewFragment)fragment).mRecyclerView.getLayoutManager();
            // The offset is 37 sp when headerList has entries and 268 sp otherwise.
            layoutManager.scrollToPositionWithOffset(1, fragment.headerList != null && fragment.headerList.size() > 0 ? CommonUtil.sp2px(fragment.getActivity(), 37) : CommonUtil.sp2px(fragment.getActivity(), 268));
            fragment.handler.postDelayed(new ScrollCheckRunnable(ScrollToContentRunnable.this), 30);
        } catch (Exception e) {

        }
    }

    ScrollToContentRunnable(PicTextDynamicDetailFragment fragment, boolean scroll) {
        this.fragment = fragment;
        this.scroll = scroll;
    }

}
