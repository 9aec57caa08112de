/*
 * Applies a confirmed like or unlike to the topic and the fragment's like views, then broadcasts
 * the new state and schedules the fragment's likeStateUpdater. Nothing happens unless the fragment
 * is added and both like views exist. A like also records the action, hides the left icon text,
 * plays the show animation and toasts a guide phrase.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.GuideWordsUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.DynamicLikeEvent;

import org.greenrobot.eventbus.EventBus;

class LikeUpdater implements Runnable {
    final LikeCallback callback;

    LikeUpdater(LikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded() && callback.fragment.mIcLike != null && callback.fragment.mLikeNum != null) {
            if (callback.like) {
                callback.fragment.recordLike();
                callback.fragment.mLeftIconText.setVisibility(View.GONE);
                callback.fragment.hasInteracted = true;
                callback.fragment.mIcLike.setAnimation(AnimationUtils.loadAnimation(callback.fragment.getContext(), R.anim.like_animation_show));
                callback.fragment.topic.setLike(true);
                callback.fragment.mLikeNum.setTextColor(callback.fragment.getResources().getColor(R.color.main_theme_color));
                callback.fragment.topic.setLikeCount(callback.fragment.topic.getLikeCount() + 1);
                // Shows the raw count after the increment, e.g. 9 becomes "10".
                callback.fragment.mLikeNum.setText(String.valueOf(callback.fragment.topic.getLikeCount()));
                ToastUtil.getInstance().toast(GuideWordsUtil.getLikes());
            } else {
                callback.fragment.topic.setLike(false);
                callback.fragment.topic.setLikeCount(callback.fragment.topic.getLikeCount() - 1);
                callback.fragment.mLikeNum.setTextColor(callback.fragment.getResources().getColor(R.color.color_white_ffffff));
                // An unlike that leaves zero likes, e.g. 1 becoming 0, shows the like_2 string
                // instead of a number; positive counts are shown through CommonUtil.buildNum.
                if (callback.fragment.topic.getLikeCount() > 0) {
                    callback.fragment.mLikeNum.setText(CommonUtil.buildNum(callback.fragment.topic.getLikeCount()));
                } else {
                    callback.fragment.mLikeNum.setText(callback.fragment.getString(R.string.like_2));
                }
            }
            // Posted after either branch, so subscribers receive the topic id with the updated
            // count and flag, e.g. count 10 and liked true.
            EventBus.getDefault().post(new DynamicLikeEvent(callback.fragment.topic.getId(), callback.fragment.topic.getLikeCount(), callback.fragment.topic.isLike()));
            // likeStateUpdater is queued behind this runnable on the same handler, so it runs only
            // after the model already holds the new values.
            if (callback.fragment.handler != null) {
                callback.fragment.handler.post(callback.fragment.likeStateUpdater);
            }
        }
    }
}
