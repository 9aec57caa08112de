/*
 * Holds a business type and id for Gson to serialize. There are no getters, so the values leave
 * only through reflection, and unset fields serialize as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class TopBusinessBean {
    @SerializedName("businessType")
    private int businessType;
    @SerializedName("businessId")
    private long businessId;

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }
}
