/*
 * Runs on the UI thread after a successful favorite request and applies the target state held by
 * its CollectCallback. It sets the cached favorite flag and adjusted count on the game data, swaps
 * the button text and icon, refreshes the count label, then posts a UserCollectEvent with the new
 * state and count on the default EventBus. An exception at any step is swallowed and skips the
 * steps after it.
 */
package com.netease.avg.sdk.view;

import com.netease.a13.base.event.UserCollectEvent;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.ToastUtil;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.R;

import org.greenrobot.eventbus.EventBus;

class CollectUiTask implements Runnable {
    final CollectCallback callback;

    @Override
    public void run() {
        try {
            if (callback.favorite) {
                // The ad log call is made only when favoriting, not when removing a favorite.
                AvgSdkUtils.avgGlobalAdLog("collect", "");
                ToastUtil.getInstance().toast(callback.listener.gameView.activity.getString(R.string.favorited_successfully));
                callback.listener.gameView.gameInfo.getData().setFavorite(true);
                callback.listener.gameView.collectText.setText(callback.listener.gameView.activity.getString(R.string.favorited_2));
                callback.listener.gameView.collectImage.setImageResource(R.drawable.game_info_collected);
                // The count is adjusted locally and not fetched again: for example 12 becomes 13
                // here, and 12 becomes 11 in the branch below.
                callback.listener.gameView.gameInfo.getData().setRevisedFavoriteCount(callback.listener.gameView.gameInfo.getData().getRevisedFavoriteCount() + 1);
            } else {
                ToastUtil.getInstance().toast(callback.listener.gameView.activity.getString(R.string.unfavorite));
                callback.listener.gameView.collectText.setText(callback.listener.gameView.activity.getString(R.string.favorite_1));
                callback.listener.gameView.collectImage.setImageResource(R.drawable.game_info_collect);
                callback.listener.gameView.gameInfo.getData().setFavorite(false);
                callback.listener.gameView.gameInfo.getData().setRevisedFavoriteCount(callback.listener.gameView.gameInfo.getData().getRevisedFavoriteCount() - 1);
            }
            // Runs after either branch, so the label and the event both carry the count already
            // adjusted above.
            callback.listener.gameView.collectNum.setText(CommonUtil.buildNum(callback.listener.gameView.gameInfo.getData().getRevisedFavoriteCount()));
            EventBus.getDefault().post(new UserCollectEvent(2,
                    callback.listener.gameView.gameInfo.getData().getId(), callback.favorite,
                    callback.listener.gameView.gameInfo.getData().getRevisedFavoriteCount()));
        } catch (Exception ignore) {

        }
    }

    CollectUiTask(CollectCallback callback) {
        this.callback = callback;
    }
}
