/*
 * Reports the result of one follow or unfollow request for a topic row. On success it hands the
 * stored row, item and requested status to a FollowUiRunnable on the UI thread; on failure it
 * toasts the error text.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.app.Activity;

import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class FollowCallback implements UserLikeManager.UserLikeManagerListener {
    final TopicListFragment.TopicViewHolder holder;
    final ThemeTopicBean.DataBean item;
    final int status;

    FollowCallback(TopicListFragment.TopicViewHolder holder, ThemeTopicBean.DataBean item, int status) {
        this.holder = holder;
        this.item = item;
        this.status = status;
    }

    @Override
    public void success(String response) {
        // The fragment may be detached by the time the response arrives; with no context, the item
        // and button keep their old state.
        if (holder.fragment.getContext() != null) {
            ((Activity) holder.fragment.getContext()).runOnUiThread(new FollowUiRunnable(this));
        }
    }

    @Override
    public void fail(String error) {
        ToastUtil.getInstance().toast(error);
    }
}
