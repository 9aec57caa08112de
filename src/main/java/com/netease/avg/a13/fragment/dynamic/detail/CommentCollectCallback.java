/*
 * Receives the outcome of a favorite or unfavorite request started from the comment popup, and
 * remembers which direction was requested. On success it stores a CommentCollectUpdater in the
 * fragment's hideRunnable and posts it to the fragment's handler, so the UI changes run there. On
 * failure it shows a toast for the requested direction, unless the fragment is no longer added.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.util.ToastUtil;

class CommentCollectCallback implements UserCollectManager.UserFavoriteListener {
    final CommentCollectClickListener clickListener;
    /**
     * The requested state: true means the request was to add a favorite and false to remove it;
     * both the updater and fail() branch on it.
     */
    final boolean favorite;

    CommentCollectCallback(CommentCollectClickListener clickListener, boolean favorite) {
        this.clickListener = clickListener;
        this.favorite = favorite;
    }

    @Override
    public void success(String result) {
        clickListener.popView.fragment.hideRunnable = new CommentCollectUpdater(this);
        // With a null handler nothing is posted from here, and the stored runnable is left in
        // hideRunnable.
        if (clickListener.popView.fragment.handler != null) {
            clickListener.popView.fragment.handler.post(clickListener.popView.fragment.hideRunnable);
        }
    }

    @Override
    public void fail(String msg) {
        // Fragment.getString needs a host context, so a detached fragment gets no toast at all.
        if (!clickListener.popView.fragment.isAdded()) {
            return;
        }
        if (favorite) {
            ToastUtil.getInstance().toast(clickListener.popView.fragment.getString(R.string.failed_to_favorite));
        } else {
            ToastUtil.getInstance().toast(clickListener.popView.fragment.getString(R.string.failed_to_unfavorite));
        }
    }
}
