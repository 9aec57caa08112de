/*
 * Wraps one DailyCheckInBean.DataBean under data, reusing that item layout for a single-record
 * response.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OneDailyCheckInBean extends BaseBean {
    @SerializedName("data")
    private DailyCheckInBean.DataBean data;

    public DailyCheckInBean.DataBean getData() {
        return data;
    }
}
