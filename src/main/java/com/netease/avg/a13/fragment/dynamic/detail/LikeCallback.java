/*
 * Receives the outcome of a like or unlike request made from the fragment's own like control. On
 * success it stores a LikeUpdater in the shared hideRunnable and posts it to the fragment's
 * handler when one exists. On failure, while the fragment is still added, it shows a toast for the
 * requested direction.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class LikeCallback implements UserLikeManager.UserLikeManagerListener {
    final VideoDynamicDetailFragment fragment;
    final boolean like;

    LikeCallback(VideoDynamicDetailFragment fragment, boolean like) {
        this.fragment = fragment;
        this.like = like;
    }

    @Override
    public void success(String result) {
        fragment.hideRunnable = new LikeUpdater(this);
        if (fragment.handler != null) {
            fragment.handler.post(fragment.hideRunnable);
        }
    }

    @Override
    public void fail(String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        if (like) {
            ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_like));
        } else {
            ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_cancel_like));
        }
    }
}
