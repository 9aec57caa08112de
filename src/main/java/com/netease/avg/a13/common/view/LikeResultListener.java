/*
 * Receives the like request's outcome: on success it stores a LikeUpdateRunnable on the owner view
 * and posts it to the owner's handler, so the update runs on that handler's thread and can be
 * cancelled on detach. Failure leaves the bean and views unchanged.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.manager.UserLikeManager;

class LikeResultListener implements UserLikeManager.UserLikeManagerListener {
    final LikeClickListener clickListener;

    @Override
    public void success(String message) {
        clickListener.owner.likeRunnable = new LikeUpdateRunnable(this);
        clickListener.owner.handler.post(clickListener.owner.likeRunnable);
    }

    @Override
    public void fail(String message) {
    }

    LikeResultListener(LikeClickListener likeClickListener) {
        clickListener = likeClickListener;
    }
}
