/*
 * Receives the result of a request to set a game's favorite state. On success it posts a
 * CollectUiTask, carrying the requested state, to the activity's UI thread; on failure it shows
 * the returned message as a toast.
 */
package com.netease.avg.sdk.view;

import com.netease.a13.base.manager.preference.NTCollectManager;
import com.netease.a13.base.util.ToastUtil;

class CollectCallback implements NTCollectManager.UserFavoriteListener {
    final CollectClickListener listener;
    final boolean favorite;

    @Override
    public void success(String successMessage) {
        if (listener.gameView.activity != null) {
            listener.gameView.activity.runOnUiThread(new CollectUiTask(this));
        }
    }

    CollectCallback(CollectClickListener listener, boolean favorite) {
        this.listener = listener;
        this.favorite = favorite;
    }

    @Override
    public void fail(String failMessage) {
        ToastUtil.getInstance().toast(failMessage);
    }
}
