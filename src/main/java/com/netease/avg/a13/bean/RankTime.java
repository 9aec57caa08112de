/*
 * Maps a Gson response carrying one long, data.publishTime. It is 0 when its key is absent and
 * cannot be reached when data is null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class RankTime extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("publishTime")
        private long publishTime;

        public long getPublishTime() {
            return publishTime;
        }
    }
}
