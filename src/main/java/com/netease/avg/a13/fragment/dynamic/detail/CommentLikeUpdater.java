/*
 * Applies a confirmed like or unlike to the topic model and mirrors it in two places: the comment
 * popup's bottom like icon and count, and the fragment's own like icon and count. The direction
 * comes from the callback's like flag, and the count changes by one. The popup shows the count as
 * a raw number, while the fragment shows it through CommonUtil.buildNum. It runs on the fragment's
 * handler after CommentLikeCallback.success posts it.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

class CommentLikeUpdater implements Runnable {
    final CommentLikeCallback callback;

    CommentLikeUpdater(CommentLikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Like path: e.g. 9 likes becomes 10. The popup shows "10" and the fragment shows
        // buildNum(10), both in the theme color, and both icons are selected.
        if (callback.like) {
            callback.clickListener.popView.bottomLikeIcon.setSelected(true);
            callback.clickListener.popView.fragment.topic.setLike(true);
            callback.clickListener.popView.fragment.topic.setLikeCount(callback.clickListener.popView.fragment.topic.getLikeCount() + 1);
            callback.clickListener.popView.BottomLikeNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.main_theme_color));
            callback.clickListener.popView.BottomLikeNum.setText(String.valueOf(callback.clickListener.popView.fragment.topic.getLikeCount()));
            callback.clickListener.popView.fragment.mIcLike.setSelected(true);
            callback.clickListener.popView.fragment.mLikeNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.main_theme_color));
            callback.clickListener.popView.fragment.mLikeNum.setText(CommonUtil.buildNum(callback.clickListener.popView.fragment.topic.getLikeCount()));
        } else {
            callback.clickListener.popView.bottomLikeIcon.setSelected(false);
            callback.clickListener.popView.fragment.topic.setLike(false);
            callback.clickListener.popView.fragment.topic.setLikeCount(callback.clickListener.popView.fragment.topic.getLikeCount() - 1);
            callback.clickListener.popView.bottomLikeIcon.setSelected(false);
            callback.clickListener.popView.BottomLikeNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.text_color_33));
            callback.clickListener.popView.BottomLikeNum.setText(String.valueOf(callback.clickListener.popView.fragment.topic.getLikeCount()));
            callback.clickListener.popView.fragment.mIcLike.setSelected(false);
            callback.clickListener.popView.fragment.mLikeNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.color_white_ffffff));
            callback.clickListener.popView.fragment.mLikeNum.setText(CommonUtil.buildNum(callback.clickListener.popView.fragment.topic.getLikeCount()));
        }
    }
}
