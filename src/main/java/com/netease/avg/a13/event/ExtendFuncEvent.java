/*
 * Wraps one UniExtendFuncCallBean reference, which the constructor stores as given.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.UniExtendFuncCallBean;

public class ExtendFuncEvent {
    public UniExtendFuncCallBean callBean;

    public ExtendFuncEvent(UniExtendFuncCallBean callBean) {
        this.callBean = callBean;
    }
}
