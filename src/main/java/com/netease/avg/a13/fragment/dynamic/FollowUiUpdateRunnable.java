/*
 * Runs on the UI thread after a successful follow request. It flips the bean's focus flag between
 * 0 and 1 and redraws the follow controls, and it does nothing once the fragment or its follow
 * button is gone.
 */
package com.netease.avg.a13.fragment.dynamic;

class FollowUiUpdateRunnable implements Runnable {

    final FollowResultListener listener;

    FollowUiUpdateRunnable(FollowResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!this.listener.fragment.isAdded() || this.listener.fragment.mLikeStatus == null) {
            return;
        }
        this.listener.bean.getData().setIsFocus((this.listener.bean.getData().getIsFocus() + 1) % 2);
        this.listener.fragment.updateFollowState(this.listener.bean.getData().getIsFocus());
    }
}
