/*
 * Parses a service-status response whose data carries a title, content text and an int isStop.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ServiceAavailableBean extends BaseBean {
    /**
     * This is null when the JSON has no data key, and isStop reads 0 when that key is absent.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("isStop")
        private int isStop;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getIsStop() {
            return isStop;
        }
    }
}
