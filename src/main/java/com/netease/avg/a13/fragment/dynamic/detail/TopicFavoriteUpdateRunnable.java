/*
 * Flips a topic collection's favorite flag after a successful request, restyles the header's
 * collection label and icon to match, and toasts the new state.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.graphics.Color;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.ToastUtil;

class TopicFavoriteUpdateRunnable implements Runnable {
    final TopicFavoriteListener listener;

    @Override
    public void run() {
        // Skipped when the fragment is detached or the label view is missing; the bean is left
        // unflipped in that case.
        if (listener.holder.fragment.isAdded() && listener.holder.collectionText != null) {
            // (x + 1) % 2 toggles between 0 and 1, so 0 becomes 1 (favorited) and 1 becomes 0.
            listener.bean.setIsFavorite((listener.bean.getIsFavorite() + 1) % 2);
            // A value of 1 selects the favorited text, color, selected icon and toast; any other
            // value selects the unfavorited ones.
            if (listener.bean.getIsFavorite() == 1) {
                listener.holder.collectionText.setTextColor(Color.parseColor("#FF4958"));
                listener.holder.collectionText.setText(listener.holder.fragment.getString(R.string.favorited_2));
                listener.holder.collectionStatusIcon.setSelected(true);
                ToastUtil.getInstance().toast(listener.holder.fragment.getString(R.string.favorited_3));
            } else {
                listener.holder.collectionText.setTextColor(Color.parseColor("#999999"));
                listener.holder.collectionText.setText(listener.holder.fragment.getString(R.string.favorite_collection));
                listener.holder.collectionStatusIcon.setSelected(false);
                ToastUtil.getInstance().toast(listener.holder.fragment.getString(R.string.favorite_cancelled));

            }
        }
    }

    TopicFavoriteUpdateRunnable(TopicFavoriteListener listener) {
        this.listener = listener;
    }
}
