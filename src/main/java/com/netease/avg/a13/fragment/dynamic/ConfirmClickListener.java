/*
 * Handles the positive button of the mobile-data video prompt. It sets the shared UserSession flag
 * that allows video on mobile data, then opens the tapped post through its item view.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.content.DialogInterface;

import app.media.UserSession;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ItemClickListener listener;

    public void onClick(DialogInterface dialog, int which) {
        UserSession.mobileDataVideoAllowed = true;
        listener.itemView.openDetail(listener.bean);
    }

    ConfirmClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
