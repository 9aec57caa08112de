/*
 * Applies a confirmed like or unlike on the UI thread to both the bean and the row's mirror
 * fields. It moves the bean's count and the row's likeCount by one in the direction of targetLiked
 * and refreshes the count text. It then schedules the row's likeRunnable, if one is set, to
 * refresh the icon.
 */
package com.netease.avg.a13.common.view;

import android.view.animation.AnimationUtils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.GuideWordsUtil;

class LikeSuccessTask implements Runnable {
    final TopicLikeResultListener resultListener;

    LikeSuccessTask(TopicLikeResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        try {
            if (resultListener.clickListener.item.likeImage == null
                    || resultListener.clickListener.item.likeNum == null
                    || resultListener.clickListener.item.activity == null) {
                return;
            }
            // A like plays the show animation on the icon, adds one to the GuideWordsUtil like
            // tally and resets its browse tally to zero.
            if (resultListener.targetLiked) {
                boolean b = true;
                resultListener.clickListener.item.likeImage.setAnimation(AnimationUtils
                        .loadAnimation(resultListener.clickListener.item.getContext(),
                                R.anim.like_animation_show));
                resultListener.clickListener.bean.setLike(b);
                resultListener.clickListener.bean.setLikeCount(resultListener.clickListener.bean
                        .getLikeCount() + 1);
                resultListener.clickListener.item.liked = b;
                // The row's likeCount is stepped on its own rather than copied from the bean, so
                // the two stay equal only while bind or DynamicLikeEvent left them equal.
                resultListener.clickListener.item.likeCount = resultListener.clickListener.item.likeCount + 1;
                resultListener.clickListener.item.likeNum.setText(CommonUtil
                        .buildNum(resultListener.clickListener.item.likeCount));
                GuideWordsUtil.setLike(GuideWordsUtil.getLike() + 1);
                GuideWordsUtil.setBrowse(0);
            } else {
                boolean b = false;
                resultListener.clickListener.bean.setLike(b);
                resultListener.clickListener.bean.setLikeCount(resultListener.clickListener.bean
                        .getLikeCount() - 1);
                resultListener.clickListener.item.liked = b;
                resultListener.clickListener.item.likeCount = resultListener.clickListener.item.likeCount - 1;
                // At zero or below, the like label replaces the number, matching what bind shows
                // for a post with no likes. For example, 1 like minus 1 gives 0 and shows the
                // label.
                if (resultListener.clickListener.item.likeCount > 0) {
                    resultListener.clickListener.item.likeNum.setText(CommonUtil
                            .buildNum(resultListener.clickListener.item.likeCount));
                } else {
                    resultListener.clickListener.item.likeNum
                            .setText(resultListener.clickListener.item.getContext().getString(
                                    R.string.like_2));
                }
            }
            if (resultListener.clickListener.item.handler != null
                    && resultListener.clickListener.item.likeRunnable != null) {
                // An unlike refreshes the icon at once, while a like waits 200 ms after its
                // animation starts.
                if (!resultListener.targetLiked) {
                    resultListener.clickListener.item.handler.postDelayed(
                            resultListener.clickListener.item.likeRunnable, 0);
                } else {
                    resultListener.clickListener.item.handler.postDelayed(
                            resultListener.clickListener.item.likeRunnable, 200);
                }
            }
        } catch (Exception ignore){

        }
    }
}
