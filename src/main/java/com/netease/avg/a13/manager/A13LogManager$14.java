/*
 * Result callback for a BaseBean request; it keeps its A13LogManager in outer and does nothing on
 * response or failure.
 */
package com.netease.avg.a13.manager;

import com.netease.avg.a13.bean.BaseBean;

import com.netease.a13.base.net.ResultCallback;

class A13LogManager$14 extends ResultCallback<BaseBean> {
    final A13LogManager outer;

    A13LogManager$14(A13LogManager manager) {
        this.outer = manager;
    }

    public void onFailure(String msg) {
    }

    public void onResponse(BaseBean response) {
    }
}
