/*
 * TextView that follows the same rule as CommonEditText: each constructor calls initTypeFace,
 * which sets the bundled regular font only when ClientInfoManager.sAppChannel equals one fixed
 * channel string. boldText switches to the medium-weight font under the same check, so on other
 * channels both calls leave the default typeface.
 */
package com.netease.a13.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.a13.base.manager.ClientInfoManager;

public class CommonTextView extends TextView {

    public CommonTextView(Context context){
        super(context);
        initTypeFace();
    }

    private void initTypeFace(){
        if("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)){
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Jost-Regular.ttf"));
        }
    }

    public CommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTypeFace();
    }

    /**
     * Replaces the regular font set at construction with a separate font file instead of applying
     * a bold style, so on other channels it has no effect at all.
     */
    public void boldText(){
        if("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)){
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Jost-Medium.ttf"));
        }

    }

    public CommonTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeFace();
    }

    public CommonTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTypeFace();
    }

}
