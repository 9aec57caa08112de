/*
 * Receives the outcome of a favorite or unfavorite request made from the fragment's own collect
 * control. Success stores a FavoriteUpdater in the fragment's hideRunnable and posts it to the
 * fragment's handler if one exists. Failure shows a toast for the requested direction, only while
 * the fragment is added.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.util.ToastUtil;

class FavoriteCallback implements UserCollectManager.UserFavoriteListener {
    final VideoDynamicDetailFragment fragment;
    final boolean favorite;

    FavoriteCallback(VideoDynamicDetailFragment fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }

    @Override
    public void success(String result) {
        fragment.hideRunnable = new FavoriteUpdater(this);
        if (fragment.handler != null) {
            fragment.handler.post(fragment.hideRunnable);
        }
    }

    @Override
    public void fail(String msg) {
        // getString needs an attached fragment, so a detached one gets no toast.
        if (!fragment.isAdded()) {
            return;
        }
        if (favorite) {
            ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_favorite));
        } else {
            ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_unfavorite));
        }
    }
}
