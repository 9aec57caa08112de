/*
 * Redraws the like icon's selected state and the count color from the bean's current like flag,
 * without touching the count text. LikeUpdateRunnable posts it after each like change.
 */
package com.netease.avg.a13.fragment.dynamic;

import com.netease.avg.a13.R;

class LikeStateRunnable implements Runnable {
    final LikeClickListener listener;

    public void run() {
        if (listener.bean.isLike()) {
            listener.itemView.likeImg.setSelected(true);
            listener.itemView.likeNum.setTextColor(listener.itemView.getResources().getColor(R.color.main_theme_color));
        } else {
            listener.itemView.likeImg.setSelected(false);
            listener.itemView.likeNum.setTextColor(listener.itemView.getResources().getColor(R.color.text_color_66));
        }
    }

    LikeStateRunnable(LikeClickListener listener) {
        this.listener = listener;
    }
}
