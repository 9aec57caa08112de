/*
 * Gson model of a response whose data field is itself the array of entries, each with an int id, a
 * name and a url, all read-only after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicThemeListBean extends BaseBean {
    @SerializedName("data")
    private List<TopicThemeListBean.DataBean> data;

    public List<TopicThemeListBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
