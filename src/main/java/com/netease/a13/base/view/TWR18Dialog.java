/*
 * Asks the user to confirm or decline and reports the choice through a Listener: the OK button
 * calls ok() and the cancel button calls cancel(). Any dismissal not triggered by a button, such
 * as the back key, also calls cancel() through the dismiss override. Touches outside the window
 * don't close it.
 */
package com.netease.a13.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.R;
import com.netease.a13.base.util.CommonUtil;

public class TWR18Dialog extends Dialog {
    public interface Listener {
        void ok();
        void cancel();
    }
    private Activity mActivity;
    private Listener mListener;
    private CommonTextView mTitle;
    private CommonTextView mInfo;
    private CommonTextView mOk;
    private CommonTextView mCancel;
    private View mBg;
    /**
     * Set by both buttons before they dismiss, so the dismiss override stays silent and each
     * button press yields one callback; it is never reset.
     */
    private boolean mClickOk;

    public TWR18Dialog(Activity activity, Listener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reached on every dismissal, including those from the buttons, which is why they set the
        // flag before calling dismiss.
        if (!mClickOk && mListener != null){
            mListener.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tw_r_18_dialog_layout);
        // The window background becomes transparent only when the window, context, resources and
        // display metrics are all present.
        if (this.getWindow() != null && this.getContext() != null && this.getContext().getResources() != null
                && this.getContext().getResources().getDisplayMetrics() != null) {
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mBg = findViewById(R.id.base_content);
        mCancel = (CommonTextView) findViewById(R.id.cancel);
        mOk = (CommonTextView) findViewById(R.id.ok);
        mInfo = (CommonTextView) findViewById(R.id.info);
        mTitle = (CommonTextView) findViewById(R.id.title);
        CommonUtil.boldText(mTitle);
        setCanceledOnTouchOutside(false);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickOk = true;
                TWR18Dialog.this.dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickOk = true;
                TWR18Dialog.this.dismiss();
                if (mListener != null) {
                    mListener.ok();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }


}
