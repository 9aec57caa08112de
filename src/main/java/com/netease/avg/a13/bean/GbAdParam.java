/*
 * Collects af_currency and af_revenue as Strings through setters; with no getters, only code that
 * reads fields directly can see them.
 */
package com.netease.avg.a13.bean;

public class GbAdParam {
    private String af_currency;
    private String af_revenue;

    public void setAf_currency(String af_currency) {
        this.af_currency = af_currency;
    }

    public void setAf_revenue(String af_revenue) {
        this.af_revenue = af_revenue;
    }
}
