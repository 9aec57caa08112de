/*
 * Closes the external-link confirmation dialog from LinkClickSpan when its cancel button is
 * pressed, leaving the link unopened.
 */
package com.netease.avg.a13.common.view;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
        final LinkClickSpan span;

        DismissListener(LinkClickSpan span) {
            this.span = span;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
