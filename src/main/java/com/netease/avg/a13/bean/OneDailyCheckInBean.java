package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OneDailyCheckInBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("ui")
        private String ui;

        public String getUi() {
            return ui;
        }
    }

    public static class StateBean {
        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
