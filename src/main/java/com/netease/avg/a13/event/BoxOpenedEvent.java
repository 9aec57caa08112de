/*
 * Wraps one OpenFuDaiBean reference, which the constructor stores as given.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.OpenFuDaiBean;

public class BoxOpenedEvent {
    public OpenFuDaiBean data;

    public BoxOpenedEvent(OpenFuDaiBean data) {
        this.data = data;
    }
}
