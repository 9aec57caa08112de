/*
 * Click handler for the video button. It wraps itself in a VideoAlbumRunnable and, when
 * CommonUtil.isGrantExternalRW returns true for the popup's activity, passes that runnable and the
 * game id to CommonUtil.canAddDynamic. Otherwise the click does nothing. The context is kept for
 * starting the album activity.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.content.Context;
import android.view.View;

import com.netease.avg.a13.util.CommonUtil;

import java.util.List;

class VideoClickListener implements View.OnClickListener {
    VideoClickListener(AddDynamicPopupView popupView, int gameId, List themes, Context context) {
        this.popupView = popupView;
        this.gameId = gameId;
        this.themes = themes;
        this.context = context;
    }

    final AddDynamicPopupView popupView;
    final int gameId;
    final List themes;
    final Context context;
    @Override
    public void onClick(View v) {
        VideoAlbumRunnable videoAlbumRunnable = new VideoAlbumRunnable(this);
        if (CommonUtil.isGrantExternalRW(popupView.activity)) {
            CommonUtil.canAddDynamic(popupView.activity, gameId, videoAlbumRunnable);
        }
    }
}
