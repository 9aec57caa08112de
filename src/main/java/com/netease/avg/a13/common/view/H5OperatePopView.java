/*
 * Inflates a three-option pop-up for a web page, with refresh, open in another app and cancel. All
 * three clicks go to the single listener supplied by the caller, which tells them apart by the
 * clicked view.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;

public class H5OperatePopView extends LinearLayout {

    private View refreshView;
    private View openOtherView;
    private View cancelView;
    private Context context;
    private OnClickListener listener;

    public H5OperatePopView(Context context, OnClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.h5_page_operate_pop_layout, this);
        refreshView = findViewById(R.id.refresh);
        openOtherView = findViewById(R.id.open_other);
        cancelView = findViewById(R.id.cancel);
        this.context = context;
        this.listener = listener;
        bindListeners();
    }

    /**
     * One shared listener handles every option, so adding an option means binding its view here
     * too.
     */
    private void bindListeners() {
        refreshView.setOnClickListener(listener);
        openOtherView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
    }
}
