/*
 * Maps a Gson response for a page of topics: data.list reuses TopicListBean.DataBean.ListBean
 * elements, alongside a blocked int and a totalSize count. Every field is read-only after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentlyTopicBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<TopicListBean.DataBean.ListBean> list;
        /**
         * An int read as sent, 0 when the key is absent.
         */
        @SerializedName("blocked")
        private int blocked;
        /**
         * Read from the JSON, not computed from the list's size.
         */
        @SerializedName("totalSize")
        private int totalSize;

        public List<TopicListBean.DataBean.ListBean> getList() {
            return list;
        }

        public int getBlocked() {
            return blocked;
        }

        public int getTotalSize() {
            return totalSize;
        }
    }
}
