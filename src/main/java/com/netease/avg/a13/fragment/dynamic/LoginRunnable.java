/*
 * Runs the follow toggle for the listener's row and item; it is passed to the login flow.
 */
package com.netease.avg.a13.fragment.dynamic;

class LoginRunnable implements Runnable {
    final FollowClickListener listener;

    LoginRunnable(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.toggleFollow(listener.item);
    }
}
