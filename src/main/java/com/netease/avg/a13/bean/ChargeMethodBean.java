package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeMethodBean extends BaseBean {
    @SerializedName("data")
    private List<ChargeMethodBean.DataBean> data;

    public List<ChargeMethodBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("method")
        private String method;
        @SerializedName("mode")
        private int mode;

        public int getId() {
            return id;
        }

        public String getMethod() {
            return method;
        }

        public int getMode() {
            return mode;
        }
    }
}
