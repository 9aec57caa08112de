/*
 * Declares a text view that adds nothing of its own: each of its three constructors passes its
 * arguments straight to the matching CommonTextView constructor, so all behaviour is inherited.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.netease.a13.base.view.CommonTextView;

public class A13TextView extends CommonTextView {

    public A13TextView(Context context) {
        super(context);
    }

    public A13TextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public A13TextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
