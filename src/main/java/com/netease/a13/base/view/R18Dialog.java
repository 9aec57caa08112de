/*
 * Shows a notice dialog with an optional formatted message and two buttons, reporting the user's
 * choice through a Listener. The mClickOk flag links the buttons to the dismiss override. A button
 * sets it before dismissing, so the override stays silent and the click handler calls the listener
 * itself. Any other dismissal, such as the back key, reports cancel from the override.
 */
package com.netease.a13.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.R;
import com.netease.a13.base.util.CommonUtil;

public class R18Dialog extends Dialog {
    private String mInfoString;
    private CommonTextView mCancel;
    private CommonTextView mOk;
    private CommonTextView mInfo;
    private Activity mActivity;
    /**
     * Set by either button and never reset; once set, later dismissals no longer call
     * listener.cancel().
     */
    private boolean mClickOk;
    private Listener mListener;
    private View mBg;
    private int mInfoNum;
    private CommonTextView mTitle;

    public interface Listener {
        void ok();
        void cancel();
    }

    public R18Dialog(Activity activity, Listener listener, int num, String str) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        mInfoString = str;
        mInfoNum = num;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!mClickOk) {
            if (mListener != null) {
                mListener.cancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.r_18_dialog_layout_new);

        if (getWindow() != null) {
            if (getContext() != null) {
                if (getContext().getResources() != null) {
                    if (getContext().getResources().getDisplayMetrics() != null) {
                        // Clearing the window background leaves visible only the rounded white
                        // gradient set on base_content below.
                        getWindow().setBackgroundDrawableResource(android.R.color.transparent); //更改默认导致dialog背景色为黑色
                    }
                }
            }
        }

        mBg = findViewById(R.id.base_content);
        CommonUtil.setGradientBackground(mBg, mActivity, 5.0F, "#FFFFFF");

        mCancel = (CommonTextView) findViewById(R.id.cancel);
        mOk = (CommonTextView) findViewById(R.id.ok);
        mInfo = (CommonTextView) findViewById(R.id.info);
        mTitle = findViewById(R.id.title);
        CommonUtil.boldText(mTitle);

        setCanceledOnTouchOutside(false);

        // A null or empty string leaves the layout's own message. Otherwise the string is inserted
        // into the format string, with the same result whatever mInfoNum is.
        if (!TextUtils.isEmpty(mInfoString)) {
            if (mInfoNum > 1) {
                mInfo.setText(mActivity.getString(R.string.please_note_that_this_gam_1, mInfoString));
            } else {
                mInfo.setText(mActivity.getString(R.string.please_note_that_this_gam_1, mInfoString));
            }
        }

        // Setting mClickOk before dismiss() stops the override from calling cancel, so the
        // listener hears cancel exactly once.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickOk = true;
                dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickOk = true;
                dismiss();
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
