/*
 * Applies a successful like toggle to the bean and broadcasts it: run reads the old like state,
 * adjusts hate and the count, flips the flag, and posts a CommentLikeEvent that every attached
 * item view checks against its own comment.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.event.CommentLikeEvent;

import org.greenrobot.eventbus.EventBus;

class LikeUpdateRunnable implements Runnable {
    final LikeResultListener resultListener;

    @Override
    public void run() {
        if (resultListener.clickListener.owner.likeIcon != null) {
            // Liking a comment clears its hate mark; unliking leaves hate as it is.
            if (!resultListener.clickListener.bean.isIsLike() && resultListener.clickListener.bean.isHate()) {
                resultListener.clickListener.bean.setHate(false);
            }
            // Example: unliked with a count of 4 becomes liked with 5, and liked with 5 becomes
            // unliked with 4. The count changes before the flag flips because both checks read the
            // old state.
            if (!resultListener.clickListener.bean.isIsLike()) {
                resultListener.clickListener.bean.setLikeCount(resultListener.clickListener.bean.getLikeCount() + 1);
            } else {
                resultListener.clickListener.bean.setLikeCount(resultListener.clickListener.bean.getLikeCount() - 1);
            }
            resultListener.clickListener.bean.setIsLike(!resultListener.clickListener.bean.isIsLike());
            CommentLikeEvent event = new CommentLikeEvent(resultListener.clickListener.bean.getId(), resultListener.clickListener.bean.isIsLike(), resultListener.clickListener.bean.isHate(), resultListener.clickListener.bean.getLikeCount(), resultListener.clickListener.bean.getReplyCount());
            EventBus.getDefault().post(event);
        }
    }

    LikeUpdateRunnable(LikeResultListener likeResultListener) {
        resultListener = likeResultListener;
    }
}
