package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class TopicFocusInfo extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("topicCollectionFavorite")
        private int topicCollectionFavorite;
        @SerializedName("topicThemeFocus")
        private int topicThemeFocus;
        @SerializedName("userFocus")
        private int userFocus;

        public int getTopicCollectionFavorite() {
            return topicCollectionFavorite;
        }

        public int getTopicThemeFocus() {
            return topicThemeFocus;
        }

        public int getUserFocus() {
            return userFocus;
        }
    }
}
