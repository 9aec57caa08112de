/*
 * Applies a confirmed like toggle to a row, running on the UI thread. It reads the icon's current
 * selection, flips it, and moves the bean's like count by one the same way, for example selected
 * with 5 becomes unselected with 4. The count text and color switch between the two colors
 * bindData uses. Any exception is swallowed and leaves the row as it was.
 */
package com.netease.avg.a13.fragment.message;

import com.netease.avg.a13.R;

class LikeUiRunnable implements Runnable {

    final LikeUpdateRunnable runnable;

    LikeUiRunnable(LikeUpdateRunnable r) {
        runnable = r;
    }

    @Override
    public void run() {
        try {
            if (runnable.holder.likeIcon.isSelected()) {
                if (runnable.holder.likeIcon != null) {
                    runnable.holder.likeIcon.setSelected(false);
                }
                if (runnable.holder.likeNum != null && runnable.bean != null) {
                    runnable.holder.likeNum.setTextColor(runnable.holder.fragment.getResources().getColor(R.color.text_color_99));
                    // Writing the count into the bean keeps it when the row is rebound.
                    runnable.bean.setTargetLikeCount(runnable.bean.getTargetLikeCount() - 1);
                    runnable.holder.likeNum.setText(String.valueOf(runnable.bean.getTargetLikeCount()));
                }
            } else {
                if (runnable.holder.likeIcon != null) {
                    runnable.holder.likeIcon.setSelected(true);
                }
                if (runnable.holder.likeNum != null && runnable.bean != null) {
                    runnable.holder.likeNum.setTextColor(runnable.holder.fragment.getResources().getColor(R.color.main_theme_color));
                    runnable.bean.setTargetLikeCount(runnable.bean.getTargetLikeCount() + 1);
                    runnable.holder.likeNum.setText(String.valueOf(runnable.bean.getTargetLikeCount()));
                }
            }
        } catch (Exception e) {
        }
    }

}
