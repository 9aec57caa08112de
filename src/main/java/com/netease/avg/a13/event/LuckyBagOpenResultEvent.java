/*
 * Wraps one OpenFuDaiBean response; the constructor keeps the reference it is given.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.OpenFuDaiBean;

public class LuckyBagOpenResultEvent {
    public OpenFuDaiBean response;

    public LuckyBagOpenResultEvent(OpenFuDaiBean response) {
        this.response = response;
    }
}
