/*
 * Handles the result of a like or unlike request. On failure it shows a toast picked by the like
 * flag; on success it creates a LikeUpdateRunnable and posts it on the fragment's handler.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class LikeStateListener implements UserLikeManager.UserLikeManagerListener {
    final PicTextDynamicDetailFragment fragment;

    final boolean like;

    @Override
    public void fail(String message) {
        // A late failure on a detached fragment is ignored, since getString needs it attached.
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        if (like) {
            ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_like));
        } else {
            ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_cancel_like));
        }
    }

    @Override
    public void success(String data) {
        // Stored in likeRunnable before posting; if the handler is null the update never runs.
        fragment.likeRunnable = new LikeUpdateRunnable(LikeStateListener.this);
        if (fragment.handler != null) {
            fragment.handler.post(fragment.likeRunnable);
        }
    }

    LikeStateListener(PicTextDynamicDetailFragment fragment, boolean like) {
        this.fragment = fragment;
        this.like = like;
    }
}
