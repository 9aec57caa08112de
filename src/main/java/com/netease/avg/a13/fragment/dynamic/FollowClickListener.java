/*
 * Handles taps on a topic row's follow button. A tap within one second of the last accepted tap is
 * ignored, and with no network the user gets a toast. A signed-in user's tap toggles the follow
 * state at once; otherwise login is started with a LoginRunnable that toggles the same item.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class FollowClickListener implements View.OnClickListener {
    final TopicListFragment.TopicViewHolder holder;
    final ThemeTopicBean.DataBean item;

    FollowClickListener(TopicListFragment.TopicViewHolder holder, ThemeTopicBean.DataBean item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime lives on the fragment, so a tap on any row blocks taps on every row for a
        // second. Math.abs also rejects taps after the clock moves backward by less than a second.
        if (Math.abs(System.currentTimeMillis() - holder.fragment.lastClickTime) < 1000L) return;
        holder.fragment.lastClickTime = System.currentTimeMillis();
        if (NetWorkUtils.getNetWorkType(holder.fragment.getContext()) == NetWorkUtils
                .NetWorkType.NONE) {
            ToastUtil.getInstance().toast(holder.fragment.getString(R.string
                    .no_network_connection_ple_1));
        } else {
            if (!TextInfoUtil.hasLogin()) {
                LoginManager.getInstance().loginIn(holder.fragment.getActivity(), new LoginRunnable
                        (this));
            } else {
                holder.toggleFollow(item);
            }
        }
    }
}
