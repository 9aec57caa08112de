/*
 * Parses a response whose "data" object holds a single "mobile" string, read through
 * getData().getMobile(); each step returns null when its key is absent.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ReservePhoneBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("mobile")
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
