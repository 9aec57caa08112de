package com.netease.avg.a13.bean;

public class AvgRechargeBean {
    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }
}
