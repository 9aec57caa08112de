/*
 * ViewHolder that also stores its item view in contentView, for subclasses to read.
 */
package com.netease.avg.a13.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public View contentView;

    public BaseRecyclerViewHolder(View view) {
        super(view);
        contentView = view;
    }
}
