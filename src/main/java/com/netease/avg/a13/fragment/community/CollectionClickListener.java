/*
 * Handles taps on a recommended collection's favorite button in the focus page header. Taps within
 * 500 ms of the fragment's last request time are ignored, and a toast is shown when there is no
 * network. Otherwise the toggle is wrapped in a CollectionClickRunnable, which runs at once for a
 * logged-in user or is handed to LoginManager to run after login.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class CollectionClickListener implements View.OnClickListener {
    final MyCollectionListBean.DataBean.ListBean collection;
    final DynamicHomeFocusFragment.HeaderViewHolder holder;

    CollectionClickListener(DynamicHomeFocusFragment.HeaderViewHolder holder, MyCollectionListBean.DataBean.ListBean collection) {
        this.holder = holder;
        this.collection = collection;
    }

    @Override
    public void onClick(View v) {
        // Math.abs keeps the 500 ms window working even if the clock moved backward.
        // lastRequestTime belongs to the fragment, so every header button shares one window.
        if (Math.abs(System.currentTimeMillis() - this.holder.getOuterFragment().lastRequestTime) < 500) {
            return;
        }
        this.holder.getOuterFragment().lastRequestTime = System.currentTimeMillis();
        if (NetWorkUtils.getNetWorkType(this.holder.getOuterFragment().getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(this.holder.getOuterFragment().getString(R.string.no_network_connection_ple_1));
            return;
        }
        Runnable clickRunnable = new CollectionClickRunnable(this);
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(this.holder.getOuterFragment().getActivity(), clickRunnable);
        } else {
            clickRunnable.run();
        }
    }
}
