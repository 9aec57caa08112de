package com.netease.avg.a13.bean;

public class DynamicSearchTopicListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String topicList;
        private int maxSize;

        public String getTopicList() {
            return topicList;
        }

        public int getMaxSize() {
            return maxSize;
        }
    }
}
