/*
 * Applies a successful like or unlike on the UI thread. It updates the bean, the view's isLiked
 * and likeCount, and the shown count, then schedules LikeStateRunnable to redraw the icon.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.animation.AnimationUtils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.GuideWordsUtil;

class LikeUpdateRunnable implements Runnable {
    final LikeCallback callback;

    public void run() {
        // Any exception here is caught and ignored, leaving whatever was already updated in place.
        try {
            if (callback.listener.itemView.likeImg != null && callback.listener.itemView.likeNum != null) {
                if (callback.listener.itemView.activity == null) {
                    return;
                }
                // Liking plays the like animation, adds one to both the bean and view counts, adds
                // one to GuideWordsUtil's like tally and resets its browse tally to 0. For
                // example, a count of 9 is then shown as buildNum(10).
                if (callback.isLike) {
                    callback.listener.itemView.likeImg.setAnimation(AnimationUtils.loadAnimation(callback.listener.itemView.getContext(), R.anim.like_animation_show));
                    callback.listener.bean.setLike(true);
                    callback.listener.bean.setLikeCount(callback.listener.bean.getLikeCount() + 1);
                    callback.listener.itemView.isLiked = true;
                    callback.listener.itemView.likeCount++;
                    callback.listener.itemView.likeNum.setText(CommonUtil.buildNum(callback.listener.itemView.likeCount));
                    GuideWordsUtil.setLike(GuideWordsUtil.getLike() + 1);
                    GuideWordsUtil.setBrowse(0);
                } else {
                    // Unliking subtracts one from both counts and plays no animation.
                    callback.listener.bean.setLike(false);
                    callback.listener.bean.setLikeCount(callback.listener.bean.getLikeCount() - 1);
                    callback.listener.itemView.isLiked = false;
                    callback.listener.itemView.likeCount--;
                    callback.listener.itemView.likeNum.setText(CommonUtil.buildNum(callback.listener.itemView.likeCount));
                }
                // 延迟刷新点赞状态
                if (callback.listener.itemView.handler != null && callback.listener.itemView.likeRunnable != null) {
                    // The icon redraw runs at once for an unlike and after 200 ms for a like. It
                    // is skipped when the view has no handler or no likeRunnable.
                    if (!callback.isLike) {
                        callback.listener.itemView.handler.postDelayed(callback.listener.itemView.likeRunnable, 0);
                    } else {
                        callback.listener.itemView.handler.postDelayed(callback.listener.itemView.likeRunnable, 200);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    LikeUpdateRunnable(LikeCallback callback) {
        this.callback = callback;
    }
}
