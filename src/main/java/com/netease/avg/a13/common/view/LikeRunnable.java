/*
 * Flips one comment's like state in both the bean and the item view, reaching both through the
 * callback's click listener, then announces the change on the default EventBus.
 */
package com.netease.avg.a13.common.view;

import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.TopicCommentBean;

import com.netease.avg.a13.event.CommentLikeChangedEvent;
import com.netease.avg.a13.event.TopicLikeEvent;

// Toggles the like state shown on the item and posts the change events.
class LikeRunnable implements Runnable {
    final LikeCallback callback;

    LikeRunnable(LikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Returning here leaves the bean unchanged and posts no event, so the model and the view
        // stay in step when the count view is missing.
        if (callback.clickListener.itemView.likeNum == null) {
            return;
        }
        // The current flag picks the direction. An unliked comment with count 4 shows 5 in the
        // theme color and becomes liked; a liked one goes from 4 to 3 and turns grey. The text is
        // set from the old count before the bean is updated.
        if (!callback.clickListener.comment.isIsLike()) {
            callback.clickListener.itemView.likeNum.setText(String.valueOf(callback.clickListener.comment.getLikeCount() + 1));
            callback.clickListener.itemView.likeNum.setTextColor(callback.clickListener.itemView.getResources().getColor(R.color.main_theme_color));
            callback.clickListener.comment.setLikeCount(callback.clickListener.comment.getLikeCount() + 1);
            callback.clickListener.itemView.likeIcon.setSelected(true);
            callback.clickListener.comment.setIsLike(true);
            EventBus.getDefault().post(new CommentLikeChangedEvent(callback.clickListener.comment.getId()));
        } else {
            callback.clickListener.itemView.likeNum.setText(String.valueOf(callback.clickListener.comment.getLikeCount() - 1));
            callback.clickListener.itemView.likeNum.setTextColor(callback.clickListener.itemView.getResources().getColor(R.color.text_color_99));
            callback.clickListener.comment.setLikeCount(callback.clickListener.comment.getLikeCount() - 1);
            callback.clickListener.itemView.likeIcon.setSelected(false);
            callback.clickListener.comment.setIsLike(false);
            EventBus.getDefault().post(new CommentLikeChangedEvent(callback.clickListener.comment.getId()));
        }

        // Posted after the branch, so it carries the new flag and count, together with the
        // unchanged reply count.
        EventBus.getDefault().post(new TopicLikeEvent(callback.clickListener.comment.getId(), callback.clickListener.comment.isIsLike(),
                callback.clickListener.comment.getLikeCount(), callback.clickListener.comment.getReplyCount()));
    }
}
