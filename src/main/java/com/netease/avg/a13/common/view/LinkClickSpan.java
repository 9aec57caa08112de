/*
 * Handles taps on link ranges that addTextView spans: it resolves the host Activity, then opens
 * the URL directly, asks for confirmation, or shows a toast.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

class LinkClickSpan extends ClickableSpan {
    final A13RichView richView;
    final int linkType;
    final A13RichView.LinkRange range;

    LinkClickSpan(A13RichView richView, int type, A13RichView.LinkRange range) {
        this.richView = richView;
        this.linkType = type;
        this.range = range;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default link colour and underline are not
        // applied; the colour comes from the separate ForegroundColorSpan.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        // Type 33 links never react, and a tap that ends a long press is ignored through the
        // view's flag.
        if (linkType == 33 || richView.longPressing) {
            return;
        }
        Activity activity = null;
        if (richView.getContext() instanceof Activity) {
            activity = (Activity) richView.getContext();
        } else if (richView.getContext() instanceof ContextWrapper) {
            try {
                // A wrapper whose base context is not an Activity makes the cast throw, so
                // hostActivity stays null and is passed on as null.
                activity = (Activity) ((ContextWrapper) richView.getContext()).getBaseContext();
            } catch (Exception e) {

            }
        }
        final Activity hostActivity = activity;
        if (range.url.toLowerCase().startsWith("http") && linkType != 2) {
            // For type -11, only URLs that isSelfInnerUrl accepts open; every other http URL only
            // shows a toast.
            if (linkType == -11) {
                if (CommonUtil.isSelfInnerUrl(range.url)) {
                    CommonUtil.openUrl(hostActivity, range.url, richView.pageParam);
                } else {
                    ToastUtil.getInstance().toastCenter(richView.getContext().getString(R.string.cannot_be_redirected_to_t));
                }
            } else {
                if (CommonUtil.isSelfInnerUrl(range.url)) {
                    CommonUtil.openUrl(hostActivity, range.url, richView.pageParam);
                } else if (CommonUtil.isSelfOutUrl(range.url)) {
                    // URLs that isSelfOutUrl accepts open only after confirmation;
                    // OpenLinkListener opens them, and DismissListener just closes the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(richView.getContext()).setTitle(richView.getContext().getString(R.string.youre_about_to_visit_an_o_1))
                            .setMessage(richView.getContext().getString(R.string.continue_anyway)).setPositiveButton(richView.getContext()
                                    .getString(R.string.continue_1),
                                    new OpenLinkListener(this,
                                            hostActivity)).setNegativeButton(richView.getContext().getString(R.string.cancel_3), new DismissListener(this)).create();
                    dialog.show();
                    try {
                        // The buttons are looked up after show(), since the AlertDialog creates
                        // its views only when shown; any failure here only leaves the default
                        // colours.
                        final Button positiveButton = dialog.findViewById(android.R.id.button1);
                        final Button negativeButton = dialog.findViewById(android.R.id.button2);
                        positiveButton.setTextColor(Color.parseColor("#FF4958"));
                        negativeButton.setTextColor(Color.parseColor("#999999"));
                    } catch (Exception e) {

                    }
                } else {
                    ToastUtil.getInstance().toastCenter(richView.getContext().getString(R.string.cannot_be_redirected_to_t));
                }
            }
        } else {
            CommonUtil.openUrl(hostActivity, range.url, richView.pageParam);
        }
    }
}
