/*
 * Handles taps on a rank row's reservation button. It drops taps that come too soon after the
 * previous one, and shows a toast and stops when there is no network. Otherwise it wraps the
 * reserve call in a LoginRunnable. That runnable runs at once for a logged-in user, or is handed
 * to LoginManager.loginIn with the activity when no one is logged in.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.RankListBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class ReserveClickListener implements View.OnClickListener {
    final ReserveRankFragment.ItemHolder itemHolder;
    final RankListBean.DataBean bean;

    ReserveClickListener(ReserveRankFragment.ItemHolder itemHolder, RankListBean.DataBean bean) {
        this.itemHolder = itemHolder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Ignore repeated clicks within 500 ms
        if (Math.abs(System.currentTimeMillis() - itemHolder.fragment.lastRequestTime) < 500) {
            return;
        }
        // The stamp is taken before the network check, so a tap that only shows the no-network
        // toast still starts a new window.
        itemHolder.fragment.lastRequestTime = System.currentTimeMillis();
        if (NetWorkUtils.getNetWorkType(itemHolder.fragment.getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(itemHolder.fragment.getString(R.string.no_network_connection_ple_1));
            return;
        }

        Runnable runnable = new LoginRunnable(this);

        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(itemHolder.fragment.getActivity(), runnable);
        } else {
            runnable.run();
        }
    }
}
