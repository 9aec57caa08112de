/*
 * Gson model of a response whose data field is an array of messages, each with a title, content, a
 * url and its urlName, an isRead int and a long publishTime.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeMessageBean extends BaseBean {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("url")
        private String url;
        @SerializedName("urlName")
        private String urlName;
        @SerializedName("isRead")
        private int isRead;
        @SerializedName("publishTime")
        private long publishTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * content, urlName and isRead have setters, so a parsed message's text, link name and
         * isRead value can be changed in place after parsing.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlName() {
            return urlName;
        }

        public void setUrlName(String urlName) {
            this.urlName = urlName;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        /**
         * Returned as the raw long; no unit or conversion is applied here.
         */
        public long getPublishTime() {
            return publishTime;
        }
    }
}
