/*
 * Carries one cdkey string with a setter but no getter, so it can be read only through reflection.
 */
package com.netease.avg.a13.bean;

public class CdKeyBean {
    private String cdkey;

    public void setCdkey(String cdkey) {
        this.cdkey = cdkey;
    }
}
