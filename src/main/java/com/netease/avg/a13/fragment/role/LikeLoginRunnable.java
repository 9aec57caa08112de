/*
 * Carries out the like for a LikeClickListener. It uses mode 1, so the comment is liked rather
 * than toggled.
 */
package com.netease.avg.a13.fragment.role;

class LikeLoginRunnable implements Runnable {
    final LikeClickListener listener;

    LikeLoginRunnable(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.viewHolder.likeComment(listener.comment, 1);
    }
}
