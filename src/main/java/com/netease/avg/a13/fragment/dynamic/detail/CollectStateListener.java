/*
 * Handles the result of a favorite or unfavorite request. On failure it shows a toast chosen by
 * the collected flag; on success it builds a CollectUpdateRunnable that the fragment's handler
 * runs.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.util.ToastUtil;

class CollectStateListener implements UserCollectManager.UserFavoriteListener {
    final PicTextDynamicDetailFragment fragment;

    final boolean collected;

    @Override
    public void fail(String message) {
        // Toasts are only shown while the fragment is attached, since getString needs it.
        if (fragment.isAdded() && !fragment.isDetached()) {
            if (collected) {
                ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_favorite));
            } else {
                ToastUtil.getInstance().toast(fragment.getString(R.string.failed_to_unfavorite));
            }
        }
    }

    @Override
    public void success(String data) {
        // The runnable is kept in the fragment's collectRunnable field before posting; with no
        // handler it is created but never run.
        fragment.collectRunnable = new CollectUpdateRunnable(CollectStateListener.this);
        if (fragment.handler != null) {
            fragment.handler.post(fragment.collectRunnable);
        }
    }

    CollectStateListener(PicTextDynamicDetailFragment fragment, boolean collected) {
        this.fragment = fragment;
        this.collected = collected;
    }
}
