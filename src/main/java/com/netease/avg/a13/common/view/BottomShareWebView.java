/*
 * A LinearLayout subclass whose only constructor is protected and passes a null context.
 */
package com.netease.avg.a13.common.view;

import android.widget.LinearLayout;

public class BottomShareWebView extends LinearLayout {
    protected BottomShareWebView() {
        super(null);
    }
}
