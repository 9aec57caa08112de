package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class AppVersionBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("app")
        private String app;
        @SerializedName("engine")
        private String engine;

        public String getApp() {
            return app;
        }

        public String getEngine() {
            return engine;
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
