/*
 * Applies a confirmed favorite change to the topic model and to two sets of views at once: the
 * comment popup's bottom icon and count text, and the fragment's own collect icon and text. It
 * reads the requested direction through the chain callback, clickListener, popView, fragment. It
 * adjusts the topic's favorite count by one and sets selection, colors and labels to match. It
 * runs on the fragment's handler after CommentCollectCallback.success posts it.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;

class CommentCollectUpdater implements Runnable {
    final CommentCollectCallback callback;

    CommentCollectUpdater(CommentCollectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // When the fragment is detached or either popup view is missing, the whole update is
        // skipped, including the topic model, so its count and flag keep their old values.
        if (callback.clickListener.popView.fragment.isAdded() && callback.clickListener.popView.bottomCollectIcon != null &&
                callback.clickListener.popView.BottomCollectNum != null) {
            // Unfavorite path: the count drops by one, e.g. 5 becomes 4, and both labels show the
            // plain favorite string in neutral colors instead of a number.
            if (!callback.favorite) {
                callback.clickListener.popView.fragment.topic.setFavoriteCount(callback.clickListener.popView.fragment.topic.getFavoriteCount() - 1);
                callback.clickListener.popView.fragment.topic.setFavorite(false);
                callback.clickListener.popView.bottomCollectIcon.setSelected(false);
                callback.clickListener.popView.BottomCollectNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.text_color_33));
                callback.clickListener.popView.fragment.mIcCollect.setSelected(false);
                callback.clickListener.popView.fragment.mCollectNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.color_white_ffffff));
                callback.clickListener.popView.fragment.mCollectNum.setText(callback.clickListener.popView.fragment.getString(R.string.favorite_1));
                callback.clickListener.popView.BottomCollectNum.setText(callback.clickListener.popView.fragment.getString(R.string.favorite_1));
            } else {
                // Favorite path: the count rises by one, e.g. 4 becomes 5. Both labels switch to
                // the received string in the theme color, and the popup and fragment icons are
                // selected together so the two views stay in step.
                callback.clickListener.popView.fragment.topic.setFavoriteCount(callback.clickListener.popView.fragment.topic.getFavoriteCount() + 1);
                callback.clickListener.popView.fragment.topic.setFavorite(true);
                callback.clickListener.popView.bottomCollectIcon.setSelected(true);
                callback.clickListener.popView.BottomCollectNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.main_theme_color));
                callback.clickListener.popView.fragment.mIcCollect.setSelected(true);
                callback.clickListener.popView.fragment.mCollectNum.setTextColor(callback.clickListener.popView.getResources().getColor(R.color.main_theme_color));
                callback.clickListener.popView.fragment.mCollectNum.setText(callback.clickListener.popView.fragment.getString(R.string.received));
                callback.clickListener.popView.BottomCollectNum.setText(callback.clickListener.popView.fragment.getString(R.string.received));
            }
        }
    }
}
