/*
 * Confirmation dialog with an info line and OK/Cancel buttons that reports the user's choice
 * through ClickListener. The constructors only store the context, the listener and any optional
 * texts. onCreate builds the view, sizes the window and wires both buttons, and each button
 * dismisses the dialog before calling the listener. When no tip text was given, the info line is
 * built instead from the login state held in UserInfo and TextInfoUtil.
 */
package com.netease.a13.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.R;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.util.TextInfoUtil;

public class CommonLineDialog extends Dialog {

    private Context mContext;
    private CommonTextView mCancel;
    private CommonTextView mOk;
    private CommonTextView mInfo;

    private ClickListener mClickListener;
    private String mInfoText;
    private String  mOkText;
    private String mCancelText;

    public interface ClickListener{
        void cancel();
        void ok();
    }

    /**
     * Leaves the tip, OK and Cancel texts null, so onCreate builds the login-status message and
     * the buttons keep the texts from the layout.
     */
    public CommonLineDialog(@androidx.annotation.NonNull Context context, ClickListener clickListener) {
        super(context);
        mContext = context;
        mClickListener = clickListener;
    }

    public CommonLineDialog(@androidx.annotation.NonNull Context context, ClickListener clickListener,String tip ,String ok,String cancel) {
        super(context);
        mContext = context;
        mClickListener = clickListener;
        mInfoText = tip;
        mOkText = ok;
        mCancelText = cancel;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.common_line_dialog_layout);
        // The context passed in must be an Activity, because it is cast here to reach the window
        // manager; a plain Context fails with a ClassCastException.
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        // dialog takes four fifths of the screen width
        layoutParams.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(layoutParams);
        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);
        mInfo = findViewById(R.id.info);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mClickListener!=null){
                    mClickListener.cancel();
                }
            }
        });

        // Custom button labels are applied only in the else branch, so an empty tip also keeps the
        // layout's default OK and Cancel texts.
        if(TextUtils.isEmpty(mInfoText)){
            StringBuilder status = new StringBuilder();
            status.append("");
            String userName = "";
            if(!UserInfo.isIsLogin()){
                status.append(getContext().getString(R.string.status_not_logged_in));

            }else if(UserInfo.isIsLogin() && !TextUtils.isEmpty(TextInfoUtil.getAppUserName())){
                userName = TextInfoUtil.getAppUserName();
                status.append(getContext().getString(R.string.status_1));
                status.append(userName);
                status.append("）");
            }
            // The status is passed as the format argument of this_update_features_data_3, so that
            // string resource decides where the status appears.
            String content = getContext().getString(R.string.this_update_features_data_3, status.toString());
            mInfo.setText(content);
        }else{
            mInfo.setText(mInfoText);
            mOk.setText(mOkText);
            mCancel.setText(mCancelText);
        }
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mClickListener!=null){
                    mClickListener.ok();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
