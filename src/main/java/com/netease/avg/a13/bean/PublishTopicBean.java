/*
 * Maps a Gson response carrying only data.id. data is null without a data key, and id is 0 when
 * its own key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PublishTopicBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }
    }
}
