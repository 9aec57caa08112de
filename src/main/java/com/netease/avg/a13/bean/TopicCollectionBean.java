package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicCollectionBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("topics")
        private List<TopicsBean> topics;
        @SerializedName("name")
        private String name;
        @SerializedName("isFavorite")
        private int isFavorite;
        @SerializedName("id")
        private int id;

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public String getName() {
            return name;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getId() {
            return id;
        }

        public static class TopicsBean {
            @SerializedName("id")
            private int id;
            @SerializedName("type")
            private int type;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }
        }
    }
}
