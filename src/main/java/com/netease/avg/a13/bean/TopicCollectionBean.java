/*
 * Models a JSON response whose data object describes a named collection of topics. Gson fills
 * DataBean from the "data" key and each TopicsBean from the "topics" array, and each TopicsBean
 * pairs a type with an id. Only isFavorite has a setter, so it is the one field other code can
 * change after parsing.
 */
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
        @SerializedName("isFavorite")
        private int isFavorite;
        @SerializedName("id")
        private int id;
        /**
         * Null, not empty, when the response has no topics key, so callers that iterate it must
         * check for null first.
         */
        @SerializedName("topics")
        private List<TopicsBean> topics;
        @SerializedName("name")
        private String name;

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getId() {
            return id;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public String getName() {
            return name;
        }

        public static class TopicsBean {
            @SerializedName("type")
            private int type;
            @SerializedName("id")
            private int id;

            public int getType() {
                return type;
            }

            public int getId() {
                return id;
            }
        }
    }
}
