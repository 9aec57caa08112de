/*
 * Gson-mapped payment parameters: goods id, item count, pay method id and a cyb amount.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class A13PayParamBean {

    @SerializedName("count")
    private int count;

    @SerializedName("cyb")
    private int cyb;

    @SerializedName("goodsId")
    private String goodsId;

    @SerializedName("payMethodId")
    private int payMethodId;

    /**
     * cyb has a getter but no setter, so it is filled only by deserialization and otherwise stays
     * 0.
     */
    public int getCyb() {
        return cyb;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * The JSON key is "count", though these accessors call it number.
     */
    public int getNumber() {
        return count;
    }

    public int getPayMethodId() {
        return payMethodId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNumber(int number) {
        this.count = number;
    }

    public void setPayMethodId(int payMethodId) {
        this.payMethodId = payMethodId;
    }
}
