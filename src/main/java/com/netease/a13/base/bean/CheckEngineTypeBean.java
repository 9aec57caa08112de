package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class CheckEngineTypeBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;
    @SerializedName("md5")
    private String md5;

    public DataBean getData() {
        return data;
    }

    public String getMd5() {
        return md5;
    }

    public static class DataBean {
        @SerializedName("updateFlag")
        private int updateFlag;

        public int getUpdateFlag() {
            return updateFlag;
        }
    }
}
