/*
 * Receives the result of a like or unlike request made from the comment popup. Success builds a
 * CommentLikeUpdater, stores it in the fragment's hideRunnable field and posts it to the
 * fragment's handler when one exists. Failure shows a toast chosen by the requested direction, but
 * only while the fragment is still added.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class CommentLikeCallback implements UserLikeManager.UserLikeManagerListener {
    final CommentLikeClickListener clickListener;
    /**
     * True when the request was to like, false when it was to cancel a like.
     */
    final boolean like;

    CommentLikeCallback(CommentLikeClickListener clickListener, boolean like) {
        this.clickListener = clickListener;
        this.like = like;
    }

    @Override
    public void success(String result) {
        // hideRunnable is one field shared with the other like and favorite callbacks, so this
        // replaces whatever runnable was stored last.
        clickListener.popView.fragment.hideRunnable = new CommentLikeUpdater(this);
        if (clickListener.popView.fragment.handler != null) {
            clickListener.popView.fragment.handler.post(clickListener.popView.fragment.hideRunnable);
        }

    }

    @Override
    public void fail(String msg) {
        if (!clickListener.popView.fragment.isAdded()) {
            return;
        }
        if (like) {
            ToastUtil.getInstance().toast(clickListener.popView.fragment.getString(R.string.failed_to_like));
        } else {
            ToastUtil.getInstance().toast(clickListener.popView.fragment.getString(R.string.failed_to_cancel_like));
        }
    }
}
