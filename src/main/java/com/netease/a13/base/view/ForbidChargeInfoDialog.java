/*
 * Notice dialog that cannot be cancelled, with a bold title, an info text and a single OK button.
 * onCreate picks the info text from the type passed in, and a non-empty info string given to the
 * constructor replaces it. Pressing OK dismisses the dialog and then reports result 0 to the
 * listener.
 */
package com.netease.a13.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.netease.a13.base.R;
import com.netease.a13.base.util.CommonUtil;

public class ForbidChargeInfoDialog extends Dialog {
    private Context mContext;
    private CommonTextView mOk;
    private CommonTextView mInfo;
    private CommonTextView mTitle;

    private int mType;
    private Listener mListener;
    private String mInfoString;
    public interface Listener{
        void result(int result);
    }

    public ForbidChargeInfoDialog(@androidx.annotation.NonNull Context context,int type, String info,Listener listener) {
        super(context);
        mContext = context;
        mType = type;
        mListener = listener;
        mInfoString = info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forbid_charge_info_dialog);
        mOk = findViewById(R.id.ok);
        mInfo = findViewById(R.id.info);
        mTitle = findViewById(R.id.title);
        CommonUtil.boldText(mTitle);
        // Both the back press and outside touches are disabled, so the OK button is the only way
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Types 0, 1 and 2 each pick their own string; any other value, for example 5 or -1, gets
        // the according_to_yi_dimension_health text.
        if(mType== 0){
            mInfo.setText(mContext.getString(R.string.according_to_the_dokific__2));
        }else if(mType== 1){
            mInfo.setText(mContext.getString(R.string.according_to_the_dokific__1));
        }else if(mType== 2){
            mInfo.setText(mContext.getString(R.string.according_to_the_dokific_));
        }else{
            mInfo.setText(mContext.getString(R.string.according_to_yi_dimension_health));
        }

        if(!TextUtils.isEmpty(mInfoString)){
            mInfo.setText(mInfoString);
        }

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mListener!=null){
                    // The listener is always given 0; this dialog sends no other result value.
                    mListener.result(0);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
