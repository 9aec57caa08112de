/*
 * Applies a successful like or unlike to the detail screen by updating the icon, count text and
 * dynamicBean and posting the fragment's likeRefreshRunnable. It then broadcasts a
 * DynamicLikeEvent carrying the bean's id, count and like flag on the default EventBus.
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

class LikeUpdateRunnable implements Runnable {
    final LikeStateListener listener;
    @Override
    public void run() {
        // Nothing changes, and no event is sent, when the fragment is detached or its like views
        // are missing.
        if (!listener.fragment.isAdded() || listener.fragment.mIcLike == null || listener.fragment.mLikeNum == null) {
            return;
        }
        if (listener.like) {
            // Like path: run onLiked, hide the left icon text, post the refresh, play the show
            // animation, then add one to the count.
            listener.fragment.onLiked();
            listener.fragment.mLeftIconText.setVisibility(View.GONE);
            if (listener.fragment.handler != null) {
                listener.fragment.handler.post(listener.fragment.likeRefreshRunnable);
            }

            listener.fragment.mIcLike.setAnimation(AnimationUtils.loadAnimation(listener.fragment.getContext(),
                    R.anim.like_animation_show));


            listener.fragment.dynamicBean.setLike(true);
            listener.fragment.dynamicBean.setLikeCount(listener.fragment.dynamicBean.getLikeCount() + 1);
            // Shown here as the raw number, while the unlike path formats it with
            // CommonUtil.buildNum.
            listener.fragment.mLikeNum.setText(String.valueOf(listener.fragment.dynamicBean.getLikeCount()));
            ToastUtil.getInstance().toast(GuideWordsUtil.getLikes());
        } else {
            if (listener.fragment.handler != null) {
                listener.fragment.handler.post(listener.fragment.likeRefreshRunnable);
            }

            // Unlike path lowers the count by one. For example, going from 1 to 0 replaces the
            // count text with the like_2 string instead of showing 0.
            listener.fragment.dynamicBean.setLike(false);
            listener.fragment.dynamicBean.setLikeCount(listener.fragment.dynamicBean.getLikeCount() - 1);
            if (listener.fragment.dynamicBean.getLikeCount() > 0) {
                listener.fragment.mLikeNum.setText(CommonUtil.buildNum(listener.fragment.dynamicBean.getLikeCount()));
            } else {
                listener.fragment.mLikeNum.setText(listener.fragment.getString(R.string.like_2));
            }
        }
        // Posted after either path, so subscribers receive the bean's already updated count and
        // flag.
        EventBus.getDefault().post(new DynamicLikeEvent(listener.fragment.dynamicBean.getId(), listener.fragment.dynamicBean.getLikeCount(), listener.fragment.dynamicBean.isLike()));
    }

    LikeUpdateRunnable(LikeStateListener listener) {
        this.listener = listener;
    }
}
