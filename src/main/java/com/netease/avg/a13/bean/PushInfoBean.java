/*
 * Maps a Gson response exposing one boolean, data.isPushOpen, which reads false when the key is
 * absent. data itself is null without a data key.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PushInfoBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("isPushOpen")
        private boolean isPushOpen;

        public boolean isIsPushOpen() {
            return isPushOpen;
        }
    }
}
