/*
 * Applies a successful follow change by setting the clicked bean's isFocus to the opposite of the
 * state recorded at click time (not following becomes 1, following becomes 0), then redraws the
 * item's follow button from that bean.
 */
package com.netease.avg.a13.fragment.home;

class FollowStateRunnable implements Runnable {

    final FollowLikeListener likeListener;

    FollowStateRunnable(FollowLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void run() {
        if (likeListener.clickListener.item.likeStatusView != null && likeListener.clickListener.item.adapter != null) {
            if (!likeListener.wasFollowing) {
                likeListener.clickListener.bean.setIsFocus(1);
            } else {
                likeListener.clickListener.bean.setIsFocus(0);
            }
            likeListener.clickListener.item.updateFollowButton(likeListener.clickListener.bean, likeListener.clickListener.item.likeStatusView);
        }
    }
}
