/*
 * Handles the continue button of the mobile-data video prompt. It sets the session-wide
 * mobileDataVideoAllowed flag so later video taps skip the prompt, then opens the post detail
 * through the row.
 */
package com.netease.avg.a13.common.view;

import android.content.DialogInterface;

import app.media.UserSession;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final VideoClickListener clickListener;

    ConfirmDialogListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserSession.mobileDataVideoAllowed = true;
        clickListener.item.openDynamicDetail(clickListener.bean);
    }
}
