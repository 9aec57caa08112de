/*
 * Maps a Gson response whose data list reuses GameBoxBean.DataBean.SugarConfigBean elements, so
 * its shape follows that nested class.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductConfigBean extends BaseBean {
    @SerializedName("data")
    private List<GameBoxBean.DataBean.SugarConfigBean> data;

    public List<GameBoxBean.DataBean.SugarConfigBean> getData() {
        return data;
    }
}
