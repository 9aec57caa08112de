/*
 * Wraps one NewCommonActivityBean.DataBean reference, kept exactly as the constructor receives it.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.NewCommonActivityBean;

public class ShowNewCommonEvent {
    public NewCommonActivityBean.DataBean data;

    public ShowNewCommonEvent(NewCommonActivityBean.DataBean data) {
        this.data = data;
    }
}
