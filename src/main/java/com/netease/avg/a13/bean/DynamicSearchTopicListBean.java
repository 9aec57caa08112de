/*
 * Holds a response whose data carries a list of TopicListBean.DataBean.ListBean entries and an int
 * maxSize, both read through getData, which is null until the object is filled.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class DynamicSearchTopicListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TopicListBean.DataBean.ListBean> topicList;
        /**
         * A primitive, so it reads 0 when never set.
         */
        private int maxSize;

        public List<TopicListBean.DataBean.ListBean> getTopicList() {
            return topicList;
        }

        public int getMaxSize() {
            return maxSize;
        }
    }
}
