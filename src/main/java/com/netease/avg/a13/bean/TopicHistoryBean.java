/*
 * Parses the data object's list into SearchTopicThemeBean.DataBean.ListBean entries, so it shares
 * that element type and any change to it also changes how this response parses; list is null when
 * the key is absent.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicHistoryBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<SearchTopicThemeBean.DataBean.ListBean> list;

        public List<SearchTopicThemeBean.DataBean.ListBean> getList() {
            return list;
        }
    }
}
