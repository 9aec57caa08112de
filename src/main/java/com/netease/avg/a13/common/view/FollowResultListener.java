/*
 * Receives the outcome of a follow request. On success it posts a FollowSuccessTask to the UI
 * thread; on failure it shows the returned message as a toast.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class FollowResultListener implements UserLikeManager.UserLikeManagerListener {
    final boolean isFollowing;
    final FollowClickListener clickListener;

    FollowResultListener(FollowClickListener clickListener, boolean isFollowing) {
        this.clickListener = clickListener;
        this.isFollowing = isFollowing;
    }

    @Override
    public void success(String msg) {
        // Without an activity there is no UI thread to post to, so the bean and the button stay
        // unchanged.
        if (clickListener.item.activity != null) {
            clickListener.item.activity.runOnUiThread(new FollowSuccessTask(this));
        }
    }

    @Override
    public void fail(String msg) {
        ToastUtil.getInstance().toast(msg);
    }
}
