/*
 * Parses identity-check details under data: a certificate number, a full name, certificate type
 * text and a hint string, all read-only.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameAuthInfo extends BaseBean {
    /**
     * This is null when the response lacks a data key, so check getData() before reading its
     * strings.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("certNum")
        private String certNum;
        @SerializedName("fullName")
        private String fullName;
        @SerializedName("certTypeCn")
        private String certTypeCn;
        @SerializedName("hint")
        private String hint;

        public String getCertNum() {
            return certNum;
        }

        public String getFullName() {
            return fullName;
        }

        public String getCertTypeCn() {
            return certTypeCn;
        }

        public String getHint() {
            return hint;
        }
    }
}
