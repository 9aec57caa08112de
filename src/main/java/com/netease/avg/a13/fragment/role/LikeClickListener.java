/*
 * Handles a tap on a comment's like area. A logged-in user toggles the like at once through
 * likeComment with mode 0. Otherwise it starts the login flow and passes a LikeLoginRunnable,
 * which likes the comment with mode 1 when it runs.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.RoleConfessionBean;
import com.netease.avg.a13.manager.LoginManager;

class LikeClickListener implements View.OnClickListener {
    final RoleConfessionListFragment.RoleConfessionAdapter.RoleConfessionViewHolder viewHolder;
    final RoleConfessionBean.DataBean.ListBean comment;

    LikeClickListener(RoleConfessionListFragment.RoleConfessionAdapter.RoleConfessionViewHolder holder, RoleConfessionBean.DataBean.ListBean bean) {
        this.viewHolder = holder;
        this.comment = bean;
    }

    @Override
    public void onClick(View v) {
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(viewHolder.getOuterFragment().getActivity(), new LikeLoginRunnable(this));
        } else {
            viewHolder.likeComment(comment, 0);
        }
    }
}
