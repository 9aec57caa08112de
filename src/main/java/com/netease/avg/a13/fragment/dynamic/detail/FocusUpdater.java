/*
 * Records the new follow state in the topic and redraws the follow button, provided the fragment
 * is added and the topic is loaded.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

class FocusUpdater implements Runnable {
    final FocusCallback callback;

    FocusUpdater(FocusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded()) {
            if (callback.fragment.topic != null) {
                // The stored value is the inverse of focus: a false focus stores 1, and a true
                // focus stores 0.
                if (!callback.focus) {
                    callback.fragment.topic.setIsAuthorFocus(1);
                } else {
                    callback.fragment.topic.setIsAuthorFocus(0);
                }
                callback.fragment.bindFollowButton(callback.fragment.topic, callback.fragment.mLikeStatus);
            }
        }
    }
}
