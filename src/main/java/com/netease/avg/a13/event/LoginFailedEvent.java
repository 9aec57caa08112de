/*
 * Carries either an int code or a DeleteCheckBean.DataBean; each constructor sets one, so the
 * other stays 0 or null.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.DeleteCheckBean;

public class LoginFailedEvent {
    public int code;
    public DeleteCheckBean.DataBean data;

    public LoginFailedEvent(int code) {
        this.code = code;
    }

    public LoginFailedEvent(DeleteCheckBean.DataBean data) {
        this.data = data;
    }
}
