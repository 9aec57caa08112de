package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UserMobileBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("level")
        private int level;
        @SerializedName("message")
        private String message;

        public int getLevel() {
            return level;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class StateBean {
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
