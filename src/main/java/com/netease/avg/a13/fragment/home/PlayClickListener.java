/*
 * Click handler for the reservation button of a GameBigPicItem. It debounces clicks and stops with
 * a toast when there is no network. It then runs the reservation through ReserveRunnable, directly
 * when logged in and otherwise handed to LoginManager.loginIn.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class PlayClickListener implements View.OnClickListener {

    final GameBigPicItem owner;
    final NewHomeDataBean.DataBean.GroupBean.GameListBean game;

    PlayClickListener(GameBigPicItem owner, NewHomeDataBean.DataBean.GroupBean.GameListBean game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // Math.abs keeps a backwards clock change from blocking clicks; clicks 300 ms apart are
        // dropped, and clicks 600 ms apart go through.
        long timeDiff = Math.abs(System.currentTimeMillis() - owner.lastClickTime);
        if (timeDiff < 500) {
            return;
        }
        owner.lastClickTime = System.currentTimeMillis();

        if (NetWorkUtils.getNetWorkType(owner.getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(owner.getContext().getString(R.string.no_network_connection_ple_1));
            return;
        }

        Runnable reserveRunnable = new ReserveRunnable(this);
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(owner.activity, reserveRunnable);
        } else {
            reserveRunnable.run();
        }
    }
}
