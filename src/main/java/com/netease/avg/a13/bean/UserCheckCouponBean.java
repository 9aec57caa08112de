/*
 * Reads an int valid from a response's data object and passes it through as received; a missing
 * key reads as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UserCheckCouponBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("valid")
        private int valid;

        public int getValid() {
            return valid;
        }
    }
}
