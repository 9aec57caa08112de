/*
 * Runs after login to retry the follow toggle with the listener's fragment and bean.
 */
package com.netease.avg.a13.fragment.dynamic;

class LoginRetryRunnable implements Runnable {

    final FocusClickListener listener;

    LoginRetryRunnable(FocusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.toggleFollow(this.listener.bean);
    }
}
