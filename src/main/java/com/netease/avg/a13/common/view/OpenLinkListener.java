/*
 * Confirms the external-link dialog built by LinkClickSpan: it closes the dialog, then opens the
 * span's URL in the Activity captured at tap time, passing the rich view's pageParam as read at
 * confirmation.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.avg.a13.util.CommonUtil;

class OpenLinkListener implements DialogInterface.OnClickListener {
        final LinkClickSpan span;
        final Activity hostActivity;

        OpenLinkListener(LinkClickSpan span, Activity hostActivity) {
            this.span = span;
            this.hostActivity = hostActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            CommonUtil.openUrl(hostActivity, span.range.url, span.richView.pageParam);
        }
    }
