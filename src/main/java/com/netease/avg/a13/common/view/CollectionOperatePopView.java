/*
 * Inflates an action menu and chooses which actions appear from type: 0 shows only report, and any
 * other value shows delete, edit, add and move. All six views, cancel included, get the single
 * listener passed in, so one listener handles every action. The constructor sets visibility first
 * and then binds the listeners.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;

public class CollectionOperatePopView extends LinearLayout {
    private LinearLayout reportView;
    private LinearLayout editView;
    private LinearLayout deleteView;
    private LinearLayout moveView;
    private LinearLayout addView;
    private View cancelView;
    private Activity activity;
    private View.OnClickListener listener;
    private int type;

    public CollectionOperatePopView(Context context, View.OnClickListener listener, int type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.collection_operate_pop_layout, this);
        reportView = (LinearLayout) findViewById(R.id.report);
        deleteView = (LinearLayout) findViewById(R.id.delete);
        editView = (LinearLayout) findViewById(R.id.edit);
        moveView = (LinearLayout) findViewById(R.id.menu_move);
        addView = (LinearLayout) findViewById(R.id.menu_add);
        cancelView = findViewById(R.id.cancel);
        activity = (Activity) context;
        this.listener = listener;
        this.type = type;
        applyVisibility();
        bindListeners();
    }

    private void bindListeners() {
        reportView.setOnClickListener(listener);
        deleteView.setOnClickListener(listener);
        editView.setOnClickListener(listener);
        addView.setOnClickListener(listener);
        moveView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
    }

    /**
     * Everything is hidden first so that only the set chosen by type shows. Cancel is not touched
     * and keeps the visibility from its layout.
     */
    private void applyVisibility() {
        reportView.setVisibility(GONE);
        deleteView.setVisibility(GONE);
        editView.setVisibility(GONE);
        addView.setVisibility(GONE);
        moveView.setVisibility(GONE);
        if (type == 0) {
            reportView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(VISIBLE);
            editView.setVisibility(VISIBLE);
            addView.setVisibility(VISIBLE);
            moveView.setVisibility(VISIBLE);
        }
    }
}
