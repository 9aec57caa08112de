/*
 * Click handler for a recommended user's follow button. It reads the bean's current isFocus, asks
 * UserLikeManager for the opposite state and passes the old state on to RecommendFollowCallback.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.manager.UserLikeManager;

class RecommendFollowClickListener implements View.OnClickListener {
    final PersonInfoFragment.RecommendUserViewHolder holder;
    final FoucsRecomUserBean.DataBean.ListBean bean;

    @Override
    public void onClick(View v) {
        boolean isFoucs = true;
        if (bean.getIsFocus() == 0) {
            isFoucs = false;
        } else {
            isFoucs = true;
        }
        // Example: isFocus 0 gives isFoucs false, so a follow (true) is requested and wasFollowing
        // false goes to the callback.
        UserLikeManager.getInstance().userFoucs(holder.fragment.getActivity(), !isFoucs, bean.getId(), new RecommendFollowCallback(this, isFoucs));
    }

    RecommendFollowClickListener(PersonInfoFragment.RecommendUserViewHolder holder, FoucsRecomUserBean.DataBean.ListBean bean) {
        this.holder = holder;
        this.bean = bean;
    }
}
