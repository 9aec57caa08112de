/*
 * Runs on the UI thread after a recommended-user follow succeeds. It sets the bean's isFocus
 * opposite to wasFollowing and redraws the list so bind repaints the button; it is skipped when
 * the fragment is detached or the adapter is null.
 */
package com.netease.avg.a13.fragment.person;

class RecommendFollowRunnable implements Runnable {
    final RecommendFollowCallback callback;

    @Override
    public void run() {
        if (callback.clickListener.holder.fragment.isAdded() && callback.clickListener.holder.likeStatusView != null && callback.clickListener.holder.fragment.recommendAdapter != null) {
            if (!callback.wasFollowing) {
                callback.clickListener.bean.setIsFocus(1);
            } else {
                callback.clickListener.bean.setIsFocus(0);
            }
            callback.clickListener.holder.fragment.recommendAdapter.notifyDataSetChanged();
        }
    }

    RecommendFollowRunnable(RecommendFollowCallback callback) {
        this.callback = callback;
    }
}
