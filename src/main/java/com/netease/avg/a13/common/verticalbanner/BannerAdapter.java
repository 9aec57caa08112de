/*
 * Holds the items a VerticalBannerView rolls through. A null list becomes an empty one, so
 * getCount returns 0 instead of failing. getItem has no bounds check, so positions must be below
 * getCount.
 */
package com.netease.avg.a13.common.verticalbanner;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a VerticalBannerView: the banner makes item views with createView and fills them with
 * bindView as it rolls from item to item.
 */
public abstract class BannerAdapter<T> {
    private final List<T> datas;

    public BannerAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View createView(VerticalBannerView parent);

    public abstract void bindView(View view, T data);
}
