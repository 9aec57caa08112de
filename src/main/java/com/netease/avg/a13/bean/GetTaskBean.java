/*
 * Carries a single int code that callers set; there is no getter.
 */
package com.netease.avg.a13.bean;

public class GetTaskBean {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
