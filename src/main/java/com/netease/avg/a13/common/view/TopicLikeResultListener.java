/*
 * Receives the outcome of one like request made by TopicLikeClickListener. It reaches the item and
 * its activity through that listener's fields.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

/**
 * Reports the result of a like request. The failure toast is chosen from targetLiked, and the
 * server message is not shown.
 */
class TopicLikeResultListener implements UserLikeManager.UserLikeManagerListener {
    final boolean targetLiked;
    final TopicLikeClickListener clickListener;

    TopicLikeResultListener(TopicLikeClickListener clickListener, boolean targetLiked) {
        this.clickListener = clickListener;
        this.targetLiked = targetLiked;
    }

    @Override
    public void success(String msg) {
        // The follow-up task runs on the activity's UI thread. With no activity, it is skipped.
        if (clickListener.item.activity != null) {
            clickListener.item.activity.runOnUiThread(new LikeSuccessTask(this));
        }
    }

    @Override
    public void fail(String msg) {
        // The toast is shown directly from this callback, without the move to the UI thread that
        // success makes.
        if (targetLiked) {
            ToastUtil.getInstance().toast(clickListener.item.getContext().getString(R.string.failed_to_like));
        } else {
            ToastUtil.getInstance().toast(clickListener.item.getContext().getString(R.string.failed_to_cancel_like));
        }
    }
}
