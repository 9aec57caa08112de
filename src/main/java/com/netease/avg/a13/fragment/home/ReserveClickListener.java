/*
 * Handles taps on a tile's preregister button. It ignores taps within 500 ms of the previous
 * accepted one on the same card and shows a toast when offline. Otherwise it runs a
 * ReserveClickRunnable, handing it to the login flow when no user is logged in.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class ReserveClickListener implements View.OnClickListener{
    /**
     * item supplies the shared lastClickTime, context, resources and activity; bean is the game
     * captured when the tile was filled.
     */
    final HomeFourGameItem item;
    final NewHomeDataBean.DataBean.GroupBean.GameListBean bean;
    ReserveClickListener(HomeFourGameItem item, NewHomeDataBean.DataBean.GroupBean.GameListBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Math.abs also rejects a tap when the clock reads earlier than the stored time, as long
        // as the gap is under 500 ms.
        if (Math.abs(System.currentTimeMillis() - item.lastClickTime) < 500L) {
            return;
        }
        item.lastClickTime = System.currentTimeMillis();
        NetWorkUtils.NetWorkType type = NetWorkUtils.getNetWorkType(item.getContext());
        if (type == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(item.getResources().getString(R.string.no_network_connection_ple_1));
            return;
        }
        Runnable runnable = new ReserveClickRunnable(this);
        // When not logged in, the runnable is passed to LoginManager.loginIn instead of being run
        // here.
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(item.activity, runnable);
        } else {
            runnable.run();
        }
    }
}
