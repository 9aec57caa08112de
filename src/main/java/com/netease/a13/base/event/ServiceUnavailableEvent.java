/*
 * Wraps one ServiceAavailableBean.DataBean in a public field for subscribers to read.
 */
package com.netease.a13.base.event;

import com.netease.a13.base.bean.ServiceAavailableBean;

public class ServiceUnavailableEvent {
    public ServiceAavailableBean.DataBean mDataBean;

    public ServiceUnavailableEvent(ServiceAavailableBean.DataBean mDataBean) {
        this.mDataBean = mDataBean;
    }
}
