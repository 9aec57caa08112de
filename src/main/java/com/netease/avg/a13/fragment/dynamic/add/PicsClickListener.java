/*
 * Click handler for the pictures button, with the same permission and canAddDynamic checks as the
 * other media listeners. Its runnable is a GalleryRunnable, and it keeps no Context because the
 * gallery opens from the popup's own context.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;

import com.netease.avg.a13.util.CommonUtil;

import java.util.List;

class PicsClickListener implements View.OnClickListener {
    PicsClickListener(AddDynamicPopupView popupView, int gameId, List themes) {
        this.popupView = popupView;
        this.gameId = gameId;
        this.themes = themes;
    }

    final AddDynamicPopupView popupView;
    final int gameId;
    final List themes;
    @Override
    public void onClick(View v) {
        GalleryRunnable galleryRunnable = new GalleryRunnable(this);
        if (CommonUtil.isGrantExternalRW(popupView.activity)) {
            CommonUtil.canAddDynamic(popupView.activity, gameId, galleryRunnable);
        }
    }
}
