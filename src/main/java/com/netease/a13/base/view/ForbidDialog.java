/*
 * Dialog that cannot be cancelled and shows a server code and message, with a bold title, an info
 * text and OK/Cancel buttons separated by a line view. onCreate sets the title and the visible
 * buttons from the code, shows the message if it is non-empty, and passes each button press, with
 * the code, to the Listener. Neither button dismisses the dialog here, so closing it is left to
 * the listener or the caller.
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

public class ForbidDialog extends Dialog {
    private Context mContext;
    private CommonTextView mCancel;
    private CommonTextView mOk;
    private CommonTextView mInfo;
    private CommonTextView mTitle;
    private View mLine;
    private int mCode;
    private String mMessage;

    private Listener mListener;
    public interface Listener{
        void ok(int code);
        void cancel(int code);
    }

    public ForbidDialog(@androidx.annotation.NonNull Context context, Listener listener, int code, String message) {
        super(context);
        mContext = context;
        mListener = listener;
        mCode = code;
        mMessage = message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forbid_dialog_layout);
        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);
        mInfo = findViewById(R.id.info);
        mTitle = findViewById(R.id.title);
        CommonUtil.boldText(mTitle);
        mLine = findViewById(R.id.line);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Code 511014 and any unlisted code both hide Cancel and the divider and relabel OK,
        // leaving a single button. Only 511015 keeps both buttons with their layout texts.
        if(mCode== 511014 ){
            mTitle.setText(mContext.getString(R.string.account_has_been_temporar));
            mCancel.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mOk.setText(mContext.getString(R.string.got_it_2));
        }else if(mCode== 511015){
            mTitle.setText(mContext.getString(R.string.offline_notification));
        }
        else{
            mTitle.setText(mContext.getString(R.string.this_device_has_been_temp));
            mCancel.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mOk.setText(mContext.getString(R.string.got_it_2));
        }
        // A null or empty message leaves the info text from the layout.
        if(!TextUtils.isEmpty(mMessage)){
            mInfo.setText(mMessage);
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.cancel(mCode);
                }
            }
        });

        // Because the dialog cannot be cancelled and this handler does not dismiss it, a null
        // listener leaves the dialog open until the caller dismisses it.
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.ok(mCode);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
