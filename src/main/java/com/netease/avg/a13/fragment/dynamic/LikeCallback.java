/*
 * Receives the result of one like or unlike request, and isLike records which one was sent. A
 * failure shows a toast for that direction. A success queues LikeUpdateRunnable on the UI thread,
 * or is dropped when the item view has no activity.
 */
package com.netease.avg.a13.fragment.dynamic;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class LikeCallback implements UserLikeManager.UserLikeManagerListener {
    final LikeClickListener listener;
    final boolean isLike;

    public void fail(String message) {
        if (isLike) {
            ToastUtil.getInstance().toast(listener.itemView.getContext().getString(R.string.failed_to_like));
        } else {
            ToastUtil.getInstance().toast(listener.itemView.getContext().getString(R.string.failed_to_cancel_like));
        }
    }

    public void success(String message) {
        if (listener.itemView.activity != null) {
            listener.itemView.activity.runOnUiThread(new LikeUpdateRunnable(this));
        }
    }

    LikeCallback(LikeClickListener listener, boolean isLike) {
        this.listener = listener;
        this.isLike = isLike;
    }
}
