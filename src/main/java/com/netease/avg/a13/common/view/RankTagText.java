/*
 * A CommonTextView subclass that forwards each of the three standard view constructors to its
 * parent and adds no drawing or behaviour of its own.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.netease.a13.base.view.CommonTextView;

public class RankTagText extends CommonTextView {

    private int rank = 0;

    public RankTagText(Context context) {
        super(context);
    }

    public RankTagText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankTagText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
