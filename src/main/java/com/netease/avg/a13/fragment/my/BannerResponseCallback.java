/*
 * Handles the banner slideshow response for GameIncomeFragment. On success it stores the bean on
 * the fragment and, if the fragment has a handler, posts a LayoutModeRunnable that applies this
 * callback's layout mode. On failure it shows the network state view.
 */
package com.netease.avg.a13.fragment.my;

import com.netease.avg.a13.bean.BannerBean;

import com.netease.a13.base.net.ResultCallback;

class BannerResponseCallback extends ResultCallback<BannerBean> {
    final GameIncomeFragment fragment;
    final int layoutMode;

    BannerResponseCallback(GameIncomeFragment gameIncomeFragment, int i) {
        this.fragment = gameIncomeFragment;
        this.layoutMode = i;
    }

    @Override
    public void onResponse(BannerBean bannerBean) {
        this.fragment.bannerBean = bannerBean;
        if (this.fragment.handler != null) {
            this.fragment.handler.post(new LayoutModeRunnable(this));
        }
    }

    @Override
    public void onFailure(String str) {
        this.fragment.showNetworkState();
    }
}
