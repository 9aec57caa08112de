/*
 * Writes the new follow state into the comment bean: 1 if the studio was not followed before and 0
 * if it was. It then rebinds the holder's follow button with that bean and the holder's likeStatus
 * so that the view matches.
 */
package com.netease.avg.a13.fragment.game;

class StudioFocusUpdateRunnable implements Runnable {
    final StudioFocusResultListener resultListener;

    @Override
    public void run() {
        if (!resultListener.wasFocused) {
            resultListener.clickListener.comment.setIsStudioFocus(1);
        } else {
            resultListener.clickListener.comment.setIsStudioFocus(0);
        }
        resultListener.clickListener.holder.bindFollowButton(
                resultListener.clickListener.comment,
                resultListener.clickListener.holder.likeStatus);
    }

    StudioFocusUpdateRunnable(final StudioFocusResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
