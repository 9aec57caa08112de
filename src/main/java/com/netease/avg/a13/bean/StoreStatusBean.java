/*
 * Parses a status reply whose code is a String, unlike the int code fields in the other beans, so
 * callers compare it with equals rather than ==.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class StoreStatusBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("remark")
        private String remark;
        @SerializedName("code")
        private String code;

        public String getRemark() {
            return remark;
        }

        public String getCode() {
            return code;
        }
    }
}
