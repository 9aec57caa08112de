/*
 * Holds one goodsId string that has a getter but no setter, so only reflection can fill it.
 */
package com.netease.avg.a13.bean;

public class AvgRechargeBean {
    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }
}
