/*
 * RecyclerView subclass whose one- and two-argument constructors chain into the three-argument
 * one, filling in a null attribute set and a zero default style, so every creation path reaches
 * the same superclass constructor.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    private float scrollOffset = 0;
    private boolean hasPending = false;
    private boolean isLoading = false;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
