/*
 * Holds a single string in data, readable only through getData.
 */
package com.netease.avg.a13.bean;

public class CommonBean {
    private String data;

    public String getData() {
        return data;
    }
}
