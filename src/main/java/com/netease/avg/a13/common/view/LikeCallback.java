/*
 * Handles the result of a like request for one comment: success stores a new LikeRunnable on the
 * item view and posts it through the view's handler, while failure only toasts the message.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class LikeCallback implements UserLikeManager.UserLikeManagerListener {
    final CommentLikeClickListener clickListener;

    LikeCallback(CommentLikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void success(String msg) {
        clickListener.itemView.likeRunnable = new LikeRunnable(this);
        if (clickListener.itemView.handler != null && clickListener.itemView.likeRunnable != null) {
            clickListener.itemView.handler.post(clickListener.itemView.likeRunnable);
        }
    }

    @Override
    public void fail(String msg) {
        ToastUtil.getInstance().toast(msg);
    }
}
