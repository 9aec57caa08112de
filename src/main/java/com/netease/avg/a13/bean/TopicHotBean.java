/*
 * Reads the data object's themes array into the same SearchTopicThemeBean.DataBean.ListBean type
 * that TopicHistoryBean uses; themes is null, not empty, when the key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicHotBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("themes")
        private List<SearchTopicThemeBean.DataBean.ListBean> themes;

        public List<SearchTopicThemeBean.DataBean.ListBean> getThemes() {
            return themes;
        }
    }
}
