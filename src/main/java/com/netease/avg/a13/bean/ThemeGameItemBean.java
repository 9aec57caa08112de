/*
 * Parses a reply whose "data" holds a gameList of entries with cover, gameName, studioName, tags
 * and id, all copied as is; getGameList returns the stored list itself.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeGameItemBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("gameList")
        private List<ThemeGameItemBean.DataBean.GameListBean> gameList;

        public List<ThemeGameItemBean.DataBean.GameListBean> getGameList() {
            return gameList;
        }

        /**
         * Read-only after parsing, since it has no setters; a missing id reads as 0, which the
         * class does not tell apart from an id that really is 0.
         */
        public static class GameListBean {
            @SerializedName("cover")
            private String cover;
            @SerializedName("gameName")
            private String gameName;
            @SerializedName("studioName")
            private String studioName;
            /**
             * tags is a single string, not a list; splitting it is left to callers.
             */
            @SerializedName("tags")
            private String tags;
            @SerializedName("id")
            private int id;

            public String getCover() {
                return cover;
            }

            public String getGameName() {
                return gameName;
            }

            public String getStudioName() {
                return studioName;
            }

            public String getTags() {
                return tags;
            }

            public int getId() {
                return id;
            }
        }
    }
}
