/*
 * Button that switches to bundled Jost fonts for one exact app channel value. Every constructor
 * applies the regular face, and boldText swaps in the medium face. For any other channel, or a
 * null one, the typeface from the theme or attributes is kept.
 */
package com.netease.a13.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.netease.a13.base.manager.ClientInfoManager;

/**
 * App内父类button对象
 */
@SuppressLint("AppCompatCustomView")
public class CommonButton extends Button {

    public CommonButton(Context context) {
        super(context);
        initTypeFace();
    }
    /**
     * Loads a new Typeface from assets on each call, so once per button created.
     */
    private void initTypeFace() {
        if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Jost-Regular.ttf"));
        }
    }
    public void boldText(){
        if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Jost-Medium.ttf"));
        }
    }
    public CommonButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTypeFace();
    }

    public CommonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeFace();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTypeFace();
    }

}
