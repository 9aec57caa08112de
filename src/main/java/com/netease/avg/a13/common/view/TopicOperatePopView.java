/*
 * Shows a small panel with report, delete and cancel entries that all send their taps to the one
 * listener the caller supplies, which gets the tapped view. The delete entry is made visible only
 * when UserSession.superManagerLevel is 1; otherwise it keeps its layout visibility.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.media.UserSession;
import com.netease.avg.a13.R;

public class TopicOperatePopView extends LinearLayout {

    private View.OnClickListener clickListener;
    private View reportView;
    private View deleteView;
    private View cancelView;
    private Context context;

    public TopicOperatePopView(Context context, View.OnClickListener clickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.topic_operate_pop_layout, this);
        reportView = findViewById(R.id.report);
        deleteView = findViewById(R.id.del);
        cancelView = findViewById(R.id.cancel);
        this.context = context;
        this.clickListener = clickListener;
        if (UserSession.superManagerLevel == 1) {
            deleteView.setVisibility(VISIBLE);
        }
        bindClickListeners();
    }

    /**
     * Called after clickListener is stored; any earlier call would attach null listeners.
     */
    private void bindClickListeners() {
        reportView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }
}
