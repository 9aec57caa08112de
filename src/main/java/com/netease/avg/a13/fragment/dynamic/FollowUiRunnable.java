/*
 * Applies a confirmed follow change on the UI thread. It writes the requested status into the item
 * and restyles the row's button as following or not following. It then posts a
 * FollowTopicChangeEvent for other subscribers.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.graphics.Color;

import com.netease.avg.a13.R;

import com.netease.avg.a13.event.FollowTopicChangeEvent;

import org.greenrobot.eventbus.EventBus;

class FollowUiRunnable implements Runnable {
    final FollowCallback callback;

    FollowUiRunnable(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The item is the same object the adapter holds, so later binds of this row show the
            // new state. Because it is written only here, a failed request leaves the old state in
            // place.
            callback.item.setIsFocus(callback.status);
            if (callback.item.getIsFocus() == 1) {
                // 设置关注按钮样式
                callback.holder.likeStatus.setBackgroundResource(R
                        .drawable.bg_cc_50);
                callback.holder.likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                callback.holder.likeStatus.setText(callback.holder.fragment.getString(R.string
                        .following));
            } else {
                // 设置取消关注按钮样式
                callback.holder.likeStatus.setBackgroundResource(R
                        .drawable.bt_bg_theme_radius_50_1);
                callback.holder.likeStatus.setTextColor(Color.parseColor("#FF4958"));
                callback.holder.likeStatus.setText(callback.holder.fragment.getString(R.string
                        .follow));
            }
            EventBus.getDefault().post(new FollowTopicChangeEvent());
        } catch (Exception ex) {

        }
    }
}
