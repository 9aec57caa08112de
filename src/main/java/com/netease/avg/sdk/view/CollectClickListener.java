/*
 * Handles taps on the favorite button of a GameInfoView. It debounces taps through the view's
 * lastClickTime, then asks the collect manager to set the inverse of the cached favorite flag,
 * with a CollectCallback that remembers that target state.
 */
package com.netease.avg.sdk.view;

import android.view.View;

import com.netease.a13.base.manager.preference.NTCollectManager;

class CollectClickListener implements View.OnClickListener {
    final GameInfoView gameView;

    CollectClickListener(GameInfoView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onClick(View view) {
        // ignore taps within one second of the previous one
        if (Math.abs(System.currentTimeMillis() - gameView.lastClickTime) < 1000) {
            return;
        }

        if (gameView.activity != null && gameView.gameInfo != null && gameView.gameInfo.getData() != null) {
            // Stamped before the request, so the one-second window counts from the accepted tap
            // and not from the response.
            gameView.lastClickTime = System.currentTimeMillis();
            // This is only the requested state; the cached flag is flipped later by CollectUiTask,
            // and only after success.
            boolean collected = !gameView.gameInfo.getData().isFavorite();
            NTCollectManager.getInstance().userCollect("", gameView.activity, 2, collected,
                    gameView.gameInfo.getData().getId(), new CollectCallback(this, collected));
        }
    }
}
