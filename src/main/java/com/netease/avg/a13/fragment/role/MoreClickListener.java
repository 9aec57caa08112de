/*
 * Handles a tap on a comment's "more" icon. A logged-in user gets the delete/report menu from
 * showMoreMenu straight away. Otherwise it starts the login flow and passes a MoreLoginRunnable,
 * which opens the same menu for the same comment when it runs.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.RoleConfessionBean;
import com.netease.avg.a13.manager.LoginManager;

class MoreClickListener implements View.OnClickListener {
    final RoleConfessionListFragment.RoleConfessionAdapter.RoleConfessionViewHolder viewHolder;
    final RoleConfessionBean.DataBean.ListBean comment;

    MoreClickListener(RoleConfessionListFragment.RoleConfessionAdapter.RoleConfessionViewHolder holder, RoleConfessionBean.DataBean.ListBean bean) {
        this.viewHolder = holder;
        this.comment = bean;
    }

    @Override
    public void onClick(View v) {
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(viewHolder.getOuterFragment().getActivity(), new MoreLoginRunnable(this));
        } else {
            viewHolder.showMoreMenu(comment);
        }
    }
}
