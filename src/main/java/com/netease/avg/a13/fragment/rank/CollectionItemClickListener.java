/*
 * Handles a tap on a ranked collection's collect button. Taps that come within 500 ms of the
 * fragment's last one are dropped, and with no network a toast is shown instead. Otherwise the
 * collect action is wrapped in a CollectionItemLoginRunnable, which runs at once for a logged-in
 * user or is handed to LoginManager.loginIn.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.CollectionRankListBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class CollectionItemClickListener implements View.OnClickListener {
    /**
     * Gives access to the owning fragment and its onCollectClick.
     */
    final CollectionRankListFragment.CollectionItemHolder itemHolder;
    final CollectionRankListBean.DataBean.ListBean bean;

    CollectionItemClickListener(CollectionRankListFragment.CollectionItemHolder collectionItemHolder, CollectionRankListBean.DataBean.ListBean dataBean) {
        itemHolder = collectionItemHolder;
        bean = dataBean;
    }

    @Override
    public void onClick(View view) {
        // The timestamp lives on the fragment, so a tap on any row blocks taps on every row. For
        // example, last 10000 and now 10300 differ by 300 ms, so the tap is ignored.
        if (Math.abs(System.currentTimeMillis() - itemHolder.fragment.lastRequestTime) < 500) {
            return;
        }
        itemHolder.fragment.lastRequestTime = System.currentTimeMillis();
        if (NetWorkUtils.getNetWorkType(itemHolder.fragment.getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(itemHolder.fragment.getString(R.string.no_network_connection_ple_1));
            return;
        }
        Runnable loginRunnable = new CollectionItemLoginRunnable(this);
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(itemHolder.fragment.getActivity(), loginRunnable);
        } else {
            loginRunnable.run();
        }
    }
}
