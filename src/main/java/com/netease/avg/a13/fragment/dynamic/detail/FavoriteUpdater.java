/*
 * Applies a confirmed favorite change to the topic and to the fragment's collect icon and text,
 * but only while the fragment is added and both views exist. A new favorite also raises the
 * GuideWordsUtil collection counter and sets the fragment's hasInteracted flag.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.GuideWordsUtil;

class FavoriteUpdater implements Runnable {
    final FavoriteCallback callback;

    FavoriteUpdater(FavoriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded() && callback.fragment.mIcCollect != null && callback.fragment.mCollectNum != null) {
            // Unfavorite: the count drops by one, e.g. 3 becomes 2, the icon is deselected, and
            // the label returns to the plain favorite string in white.
            if (!callback.favorite) {
                callback.fragment.topic.setFavoriteCount(callback.fragment.topic.getFavoriteCount() - 1);
                callback.fragment.mIcCollect.setSelected(false);
                callback.fragment.topic.setFavorite(false);
                callback.fragment.mCollectNum.setTextColor(callback.fragment.getResources().getColor(R.color.color_white_ffffff));
                callback.fragment.mCollectNum.setText(callback.fragment.getString(R.string.favorite_1));
            } else {
                // Only a new favorite raises this counter; removing a favorite does not lower it.
                GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                callback.fragment.hasInteracted = true;
                callback.fragment.topic.setFavoriteCount(callback.fragment.topic.getFavoriteCount() + 1);
                callback.fragment.mIcCollect.setSelected(true);
                callback.fragment.topic.setFavorite(true);
                callback.fragment.mCollectNum.setTextColor(callback.fragment.getResources().getColor(R.color.main_theme_color));
                callback.fragment.mCollectNum.setText(callback.fragment.getString(R.string.received));
            }
            // Whichever branch ran, this leaves the model's favorite flag equal to the requested
            // state.
            callback.fragment.topic.setFavorite(callback.favorite);
        }
    }
}
