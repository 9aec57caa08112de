/*
 * Updates the fragment's favorite count, icon and label once a favorite change succeeds, and
 * records the new state in isCollected.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.GuideWordsUtil;

class CollectUpdateRunnable implements Runnable {
    final CollectStateListener listener;

    @Override
    public void run() {
        // Returns early if the fragment is detached or its favorite views are not bound, leaving
        // count and isCollected unchanged.
        if (!listener.fragment.isAdded() || listener.fragment.mIcCollect == null || listener.fragment.mCollectNum == null) {
            return;
        }
        // Unfavorite path: the count drops by one, e.g. 5 becomes 4, and the icon and label go
        // back to the unselected style.
        if (!listener.collected) {
            listener.fragment.collectCount -= 1;
            listener.fragment.mIcCollect.setSelected(false);
            listener.fragment.mCollectNum.setTextColor(listener.fragment.getResources().getColor(R.color.text_color_33));
            listener.fragment.mCollectNum.setText(listener.fragment.getString(R.string.favorite_1));
        } else {
            listener.fragment.collectCount += 1;
            // The favorite path also bumps the GuideWordsUtil collection tally, resets its browse
            // tally to 0 and sets hasCollected, which the unfavorite path leaves as is.
            GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
            GuideWordsUtil.setBrowse(0);
            listener.fragment.hasCollected = true;
            listener.fragment.mIcCollect.setSelected(true);
            listener.fragment.mCollectNum.setTextColor(listener.fragment.getResources().getColor(R.color.main_theme_color));
            listener.fragment.mCollectNum.setText(listener.fragment.getString(R.string.received));
        }
        listener.fragment.isCollected = listener.collected;
    }

    CollectUpdateRunnable(CollectStateListener listener) {
        this.listener = listener;
    }
}
