/*
 * EditText that sets a bundled regular font only when ClientInfoManager.sAppChannel equals one
 * fixed channel string; on any other channel it keeps the platform default typeface. Each
 * constructor calls initTypeFace after super. boldText can later switch to the medium-weight font
 * under the same channel check.
 */
package com.netease.a13.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.netease.a13.base.manager.ClientInfoManager;

public class CommonEditText extends EditText {

    public CommonEditText(Context context) {
        super(context);
        initTypeFace();
    }

    /**
     * Loads the typeface from the assets folder on every call, so each new view reads the font
     * file again. On other channels the typeface is not touched.
     */
    private void initTypeFace(){
        if("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)){
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Jost-Regular.ttf"));
        }
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeFace();
    }

    public void boldText(){
        if("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)){
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Jost-Medium.ttf"));
        }

    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeFace();
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTypeFace();
    }


}
