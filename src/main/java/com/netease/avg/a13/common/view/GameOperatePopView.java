/*
 * Inflates a two-option pop-up, report and cancel, and routes both clicks to the single listener
 * given by the caller. The caller tells the options apart by the clicked view.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;

public class GameOperatePopView extends LinearLayout {

    private View reportView;
    private View cancelView;
    private Context context;
    private OnClickListener listener;

    public GameOperatePopView(Context context, OnClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.game_operate_pop_layout, this);
        reportView = findViewById(R.id.report);
        cancelView = findViewById(R.id.cancel);
        this.context = context;
        this.listener = listener;
        bindListeners();
    }

    /**
     * Both options share one listener, so the listener's own handling decides what each click
     * does.
     */
    private void bindListeners() {
        reportView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
    }
}
