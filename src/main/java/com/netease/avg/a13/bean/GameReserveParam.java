/*
 * Carries a reserve int and a mobile String that callers set; the class has setters only and no
 * getters.
 */
package com.netease.avg.a13.bean;

public class GameReserveParam {
    private int reserve;
    private String mobile;

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
