/*
 * Maps a Gson response whose data.config is kept as a plain String. Gson does not parse its
 * contents any further.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class RankConfigBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("config")
        private String config;

        public String getConfig() {
            return config;
        }
    }
}
