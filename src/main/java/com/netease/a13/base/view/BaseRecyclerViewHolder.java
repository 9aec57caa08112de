/*
 * View holder that also keeps its item view in the public mView field for adapters and subclasses
 * to use.
 */
package com.netease.a13.base.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public View mView;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }
}
