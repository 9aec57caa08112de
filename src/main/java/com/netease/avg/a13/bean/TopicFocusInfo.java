/*
 * Parses three int flags from the response's data object: topicThemeFocus, topicCollectionFavorite
 * and userFocus. Each reads 0 when its key is absent, the same as an explicit 0, and nothing can
 * change them after parsing because only getters exist.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class TopicFocusInfo extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("topicThemeFocus")
        private int topicThemeFocus;
        @SerializedName("topicCollectionFavorite")
        private int topicCollectionFavorite;
        @SerializedName("userFocus")
        private int userFocus;

        public int getTopicThemeFocus() {
            return topicThemeFocus;
        }

        public int getTopicCollectionFavorite() {
            return topicCollectionFavorite;
        }

        public int getUserFocus() {
            return userFocus;
        }
    }
}
