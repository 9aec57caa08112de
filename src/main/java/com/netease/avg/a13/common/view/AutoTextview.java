/*
 * Declares a text view with no behaviour of its own; its three constructors forward their
 * arguments unchanged to CommonTextView, the same shape as A13TextView.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.netease.a13.base.view.CommonTextView;

public class AutoTextview extends CommonTextView {

    public AutoTextview(Context context) {
        super(context);
    }

    public AutoTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
