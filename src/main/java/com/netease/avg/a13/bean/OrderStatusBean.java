package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OrderStatusBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("status")
        private int status;
        @SerializedName("isFirst")
        private int isFirst;

        public int getStatus() {
            return status;
        }

        public int getIsFirst() {
            return isFirst;
        }
    }

    public static class StateBean {
        @SerializedName("message")
        private String message;
        @SerializedName("code")
        private int code;

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }
}
