/*
 * Receives the outcome of the follow request: on success it hands the button update to
 * FollowStateRunnable, and on failure it shows the returned text as a toast.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class FollowLikeListener implements UserLikeManager.UserLikeManagerListener {

    final FollowClickListener clickListener;
    final boolean wasFollowing;

    FollowLikeListener(FollowClickListener clickListener, boolean wasFollowing) {
        this.clickListener = clickListener;
        this.wasFollowing = wasFollowing;
    }

    @Override
    public void success(String json) {
        Activity activity = clickListener.item.activity;
        // The activity is null for an item built by the Context constructor, and then no update
        // runs; runOnUiThread puts the view change on the main thread.
        if (activity != null) {
            activity.runOnUiThread(new FollowStateRunnable(this));
        }
    }

    @Override
    public void fail(String json) {
        ToastUtil.getInstance().toast(json);
    }
}
