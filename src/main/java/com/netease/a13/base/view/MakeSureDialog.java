/*
 * Shows a confirmation dialog with a title line and two buttons, where the right button's text and
 * color come from the caller. The shortest constructor uses the delete string and the default red.
 * The others take both values, and the longest can also choose the narrower landscape width.
 * onCreate sizes and fills the window, and each button calls the listener first and then
 * dismisses. The Context must be an Activity.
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

public class MakeSureDialog extends Dialog {
    public interface Listener {
        void ok();
        void cancel();
    }

    private CommonTextView mOk;
    private CommonTextView mCancel;
    private Context mContext;
    private Listener mListener;
    private String mTitle;
    private CommonTextView mTitleView;
    private String mRightText;
    /**
     * Passed to Color.parseColor in onCreate, so any replacement from a constructor must be a
     * string it accepts, such as #RRGGBB; otherwise onCreate throws.
     */
    private String mRightColor = "#FF4958";
    private boolean mLand = false;

    public MakeSureDialog(Context context, String title, Listener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mTitle = title;
        mRightText = context.getString(R.string.delete);
    }

    public MakeSureDialog(Context context, String title, Listener listener, String ok,String okColor) {
        super(context);
        mContext = context;
        mListener = listener;
        mTitle = title;
        mRightText = ok;
        mRightColor=okColor;
    }

    public MakeSureDialog(Context context, String title, Listener listener, String ok,String okColor, boolean land) {
        super(context);
        mContext = context;
        mListener = listener;
        mTitle = title;
        mRightText = ok;
        mRightColor = okColor;
        mLand = land;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.make_sure_dialog_layout);

        Display d = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On a 1920-pixel-wide display, landscape gives 1920 * 2 / 5 = 768 pixels and the default
        // gives 1536.
        if (mLand) {
            lp.width = d.getWidth() * 2 / 5;
        } else {
            lp.width = d.getWidth() * 4 / 5;
        }
        getWindow().setAttributes(lp);

        mCancel = (CommonTextView) findViewById(R.id.cancel);
        mOk = (CommonTextView) findViewById(R.id.ok);
        mOk.setText(mRightText);
        mOk.setTextColor(Color.parseColor(mRightColor));
        mTitleView = (CommonTextView)findViewById(R.id.title);
        mTitleView.setText(mTitle);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.cancel();
                }
                dismiss();
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.ok();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Only changes the view, not mTitle, so the dialog must already have been created; before the
     * first show, mTitleView is still null. When the constructor title was null, the call does
     * nothing.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitleView.setText(title);
        }
    }
}
