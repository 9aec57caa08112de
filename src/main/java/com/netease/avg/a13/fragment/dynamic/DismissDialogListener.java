/*
 * Closes the mobile-data video prompt from its negative button, so the tapped post's detail page
 * is not opened.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ItemClickListener listener;

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    DismissDialogListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
