/*
 * Redraws the like icon's selected state and the like count's colour from the bean's current like
 * flag. It changes neither the count text nor any stored field.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.R;

class LikeStateRefresher implements Runnable {
    final TopicLikeClickListener clickListener;

    LikeStateRefresher(TopicLikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        boolean liked = clickListener.bean.isLike();
        // When the row's views or activity are absent the run does nothing, so a late run after
        // teardown is harmless.
        if (clickListener.item.likeImage == null || clickListener.item.likeNum == null
                || clickListener.item.activity == null) {
            return;
        }
        if (liked) {
            clickListener.item.likeImage.setSelected(true);
            clickListener.item.likeNum.setTextColor(clickListener.item.getResources().getColor(
                    R.color.main_theme_color));
        } else {
            clickListener.item.likeImage.setSelected(false);
            clickListener.item.likeNum.setTextColor(clickListener.item.getResources().getColor(
                    R.color.text_color_99));
        }
    }
}
