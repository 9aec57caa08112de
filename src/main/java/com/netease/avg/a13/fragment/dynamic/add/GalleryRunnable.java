/*
 * Runnable that PicsClickListener passes to CommonUtil.canAddDynamic. It clears the popup flag,
 * copies the game id and themes into AddThemeFragment's statics, publishes the popup's page
 * parameters to UserSession, opens the gallery from the popup's Activity and then closes the
 * popup.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.app.Activity;

import app.media.UserSession;

import com.netease.avg.a13.util.CommonUtil;

class GalleryRunnable implements Runnable {
    GalleryRunnable(PicsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    final PicsClickListener clickListener;
    @Override
    public void run() {
        AddDynamicPopupView.dynamicPopupOpen = false;
        AddThemeFragment.gameId = clickListener.gameId;
        if (clickListener.themes != null) {
            // addAll appends without clearing selectedThemes, so entries already there stay.
            AddThemeFragment.selectedThemes.addAll(clickListener.themes);
        }
        UserSession.currentPageParam = clickListener.popupView
                .pageParamBean;
        CommonUtil.callGallery(((Activity) clickListener.popupView.getContext()), clickListener.popupView
                .pageParamBean);
        if (clickListener.popupView.mCancel != null) {
            clickListener.popupView.mCancel.callOnClick();
        }
    }


}
