/*
 * Bottom pop-up with three options, a group entry, cancel-collect and cancel, that all route to
 * the single caller-supplied click listener, which must tell them apart by the clicked view. The
 * constructor inflates the layout, stores the listener and type, binds the listener and applies
 * ripple backgrounds; the casts mean the context must be an Activity.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameCollectGroupBean;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class GameCollectBottomPopView extends LinearLayout {

    private int type;

    private List<GameCollectGroupBean.DataBean.ListBean> groupList = new ArrayList<>();
    private View groupView;
    private View cancelCollectView;
    private View cancelView;
    private View.OnClickListener clickListener;

    public GameCollectBottomPopView(Context context, int type, View.OnClickListener clickListener) {
        super(context);
        inflate(context, R.layout.game_group_bottom_pop_layout, this);
        groupView = findViewById(R.id.group);
        cancelCollectView = findViewById(R.id.cancel_collect);
        cancelView = findViewById(R.id.cancel);
        this.clickListener = clickListener;
        this.type = type;
        // Binding must follow the assignment of clickListener above, or the three views would get
        // a null listener.
        bindClickListeners();
        CommonUtil.setClickRippleBg((Activity) context, groupView, 0);
        CommonUtil.setClickRippleBg((Activity) context, cancelCollectView, 0);
        CommonUtil.setClickRippleBg((Activity) context, cancelView, 0);
    }

    private void bindClickListeners() {
        groupView.setOnClickListener(clickListener);
        cancelCollectView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }
}
