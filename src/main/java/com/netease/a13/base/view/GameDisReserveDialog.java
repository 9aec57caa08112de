/*
 * Shows a two-button confirmation dialog whose texts and colors are chosen by an integer type
 * passed to the constructor. The caller supplies the message string and a ClickListener. onCreate
 * sizes the window to four fifths of the display width, fills the views for the matching type, and
 * wires both buttons. Each button dismisses the dialog first and then notifies the listener. The
 * Context must be an Activity, because its window manager supplies the display size.
 */
package com.netease.a13.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.R;
import com.netease.a13.base.util.CommonUtil;

public class GameDisReserveDialog extends Dialog {
    public interface ClickListener {
        void ok();

        void cancel();
    }

    private CommonTextView mCancel;
    private CommonTextView mOk;
    private CommonTextView mInfo;
    private Context mContext;
    private ClickListener mClickListener;
    private String mInfoString;
    /**
     * Chooses the branch in onCreate. Values other than 1, 2, 3, 4, 15 and 106 match no branch;
     * this includes the 0 left by the two-argument constructor. In that case the layout's own
     * texts, colors and title visibility stay unchanged, and mInfoString is never shown.
     */
    private int mType;
    private CommonTextView mTitle;

    public GameDisReserveDialog(Context context, ClickListener listener) {
        super(context);
        mContext = context;
        mClickListener = listener;
    }

    public GameDisReserveDialog(Context context, ClickListener listener, String str,int type) {
        super(context);
        mContext = context;
        mClickListener = listener;
        mInfoString = str;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.game_dis_reserve_dialog_layout);

        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: a 1080-pixel-wide display gives 1080 * 4 / 5 = 864 pixels. The multiply runs
        // before the integer divide, so nothing is truncated early.
        lp.width = d.getWidth() * 4 / 5;
        getWindow().setAttributes(lp);

        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);
        mInfo = findViewById(R.id.info);
        mTitle = findViewById(R.id.title_tips);
        CommonUtil.boldText(mTitle);
        // Types 1 and 4 leave the title at its layout visibility. Types 2, 3, 15 and 106 make it
        // visible, and only 15 and 106 replace its text.
        if(mType == 1) {
            mInfo.setText(mInfoString);
            mCancel.setText(mContext.getString(R.string.cancel_3));
            mCancel.setTextColor(Color.parseColor("#999999"));
            mOk.setText(mContext.getString(R.string.delete));
            mOk.setTextColor(Color.parseColor("#FF4958"));
        }else if (mType == 2){
            mInfo.setText(mInfoString);
            mCancel.setText(mContext.getString(R.string.got_it));
            mCancel.setTextColor(Color.parseColor("#999999"));
            mOk.setText(mContext.getString(R.string.unfavorite));
            mOk.setTextColor(Color.parseColor("#FF4958"));
            mTitle.setVisibility(View.VISIBLE);
        }else if(mType == 3){
            mInfo.setText(mInfoString);
            mCancel.setText(mContext.getString(R.string.got_it));
            mCancel.setTextColor(Color.parseColor("#999999"));
            mOk.setText(mContext.getString(R.string.delete));
            mOk.setTextColor(Color.parseColor("#FF4958"));
            mTitle.setVisibility(View.VISIBLE);
        }else if (mType == 4){
            mInfo.setText(mInfoString);
            mCancel.setText(mContext.getString(R.string.cancel_3));
            mCancel.setTextColor(Color.parseColor("#999999"));
            mOk.setText(mContext.getString(R.string.confirm_1));
            mOk.setTextColor(Color.parseColor("#FF4958"));
        }else if (mType == 15){
            mInfo.setText(mInfoString);
            mCancel.setText(mContext.getString(R.string.leave_3));
            mCancel.setTextColor(Color.parseColor("#999999"));
            mOk.setText(mContext.getString(R.string.stay));
            mOk.setTextColor(Color.parseColor("#FF4958"));
            mTitle.setText(mContext.getString(R.string.leave_the_checkout_1));
            mTitle.setVisibility(View.VISIBLE);
        }
        else if (mType == 106){
            mInfo.setText(mInfoString);
            mInfo.setTextColor(Color.parseColor("#999999"));
            mOk.setText(mContext.getString(R.string.confirm_deletion));
            mOk.setTextColor(Color.parseColor("#FF4958"));
            mCancel.setText(mContext.getString(R.string.cancel_3));
            mCancel.setTextColor(Color.parseColor("#999999"));
            mTitle.setText(mContext.getString(R.string.delete_topic));
            mTitle.setVisibility(View.VISIBLE);
        }

        // The dialog is dismissed before the callback runs, so a listener that opens another
        // dialog or finishes the Activity does so after this window is gone. The listener may be
        // null, in which case the button only dismisses.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mClickListener != null) {
                    mClickListener.cancel();
                }
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mClickListener != null) {
                    mClickListener.ok();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
