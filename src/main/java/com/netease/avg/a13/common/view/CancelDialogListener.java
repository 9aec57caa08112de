/*
 * Dismisses the mobile-data video prompt built by VideoClickListener when its cancel button is
 * pressed, and leaves the detail page closed.
 */
package com.netease.avg.a13.common.view;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final VideoClickListener clickListener;

    CancelDialogListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
