/*
 * Handles a tap on a recommended user's follow button by asking UserLikeManager to set the
 * opposite of the bean's current follow state, with FollowLikeListener carrying that earlier state
 * to the result.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.view.View;

import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.manager.UserLikeManager;

class FollowClickListener implements View.OnClickListener {

    final FoucsRecomUserBean.DataBean.ListBean bean;
    final HorizontalScrollUserItem item;

    FollowClickListener(HorizontalScrollUserItem item, FoucsRecomUserBean.DataBean.ListBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        boolean beforeFollowState;
        // An isFocus of 0 means not following, and any other value counts as following.
        if (bean.getIsFocus() == 0) {
            beforeFollowState = false;
        } else {
            beforeFollowState = true;
        }
        UserLikeManager.getInstance().userFoucs((Activity) item.getContext(), !beforeFollowState,
                bean.getId(), new FollowLikeListener(this, beforeFollowState));
    }
}
