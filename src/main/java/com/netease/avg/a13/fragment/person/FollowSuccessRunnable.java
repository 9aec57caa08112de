/*
 * Applies a successful follow toggle on the UI thread: header and userInfo flip to the opposite of
 * wasFollowing, unless the fragment is detached or unbound.
 */
package com.netease.avg.a13.fragment.person;

class FollowSuccessRunnable implements Runnable {
    final FollowResultListener listener;

    @Override
    public void run() {
        if (listener.fragment.isAdded() && listener.fragment.mLikeStatus != null && listener.fragment.userInfo != null) {
            listener.fragment.setFollowStatus(!listener.wasFollowing);
        }
    }

    FollowSuccessRunnable(FollowResultListener listener) {
        this.listener = listener;
    }
}
