/*
 * Opens the more menu for the comment and holder that its MoreClickListener captured.
 */
package com.netease.avg.a13.fragment.role;

class MoreLoginRunnable implements Runnable {
    final MoreClickListener listener;

    MoreLoginRunnable(MoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.viewHolder.showMoreMenu(listener.comment);
    }
}
