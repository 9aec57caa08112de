/*
 * Runnable that VideoClickListener passes to CommonUtil.canAddDynamic. It stores the game id and
 * themes in AddThemeFragment's statics, clears the popup flag and logs the move to the video album
 * page. It then starts VideoAlbumActivity with an explicit intent from the listener's context,
 * resets AvgConfig.lastPickTime to 0 and closes the popup through its cancel view.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.content.Intent;

import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.AvgConfig;
import com.netease.avg.a13.video.activity.VideoAlbumActivity;

class VideoAlbumRunnable implements Runnable {
    VideoAlbumRunnable(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    final VideoClickListener clickListener;
    @Override
    public void run() {
        AddThemeFragment.gameId = clickListener.gameId;
        if (clickListener.themes != null) {
            AddThemeFragment.selectedThemes.addAll(clickListener.themes);
        }
        AddDynamicPopupView.dynamicPopupOpen = false;
        A13LogManager.getInstance().logPageClick(clickListener.popupView.pageParamBean, VideoAlbumActivity
                .sPageParamBean);
        Intent intent = new Intent();
        intent.setClass(clickListener.context, VideoAlbumActivity.class);
        clickListener.context.startActivity(intent);

        AvgConfig.lastPickTime = 0;
        if (clickListener.popupView.mCancel != null) {
            clickListener.popupView.mCancel.callOnClick();
        }
    }
}
