/*
 * Prompts with a single confirm button that runs the caller's listener and then closes the dialog.
 * Every way of closing goes through dismiss, which then calls OpenDialogUtils.showDialog with the
 * activity, null and 1.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

public class BindPhoneDialog extends Dialog {

    private Activity activity;
    private CommonTextView okView;
    private CommonTextView titleView;
    private View.OnClickListener confirmListener;
    private int mode;

    public BindPhoneDialog(Activity activity, View.OnClickListener confirmListener, int mode) {
        super(activity);
        this.activity = activity;
        this.confirmListener = confirmListener;
        this.mode = mode;
    }

    @Override
    public void dismiss() {
        // Runs after the window is gone, whatever closed it: the OK button, the back key or an
        // outside touch (both enabled in onCreate). So the follow-up dialog call happens on each
        // of them.
        super.dismiss();
        OpenDialogUtils.showDialog(activity, null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.channel_bind_phone_dialog_layout);
        okView = (CommonTextView) findViewById(R.id.ok);
        titleView = (CommonTextView) findViewById(R.id.title);
        CommonUtil.boldText(titleView);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; OK then only closes the dialog.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // Comes after the listener, so the listener runs while the dialog is still showing
                // and the follow-up call in dismiss comes last.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
