/*
 * Parses game search results. "data" carries a maxSize number and the gameList, and each game has
 * cover and animated-cover strings, a name, author, status name, finish flag, tags, subtitle,
 * discount name and id. There are no setters, so results are read-only once Gson fills them.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchGameListBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int separate from gameList; nothing here ties it to gameList.size(), so the two can
         * differ.
         */
        @SerializedName("maxSize")
        private int maxSize;
        @SerializedName("gameList")
        private List<SearchGameListBean.DataBean.GameListBean> gameList;

        public int getMaxSize() {
            return maxSize;
        }

        public List<SearchGameListBean.DataBean.GameListBean> getGameList() {
            return gameList;
        }

        public static class GameListBean {
            @SerializedName("cover")
            private String cover;
            /**
             * A separate key from "cover", so either can be null on its own.
             */
            @SerializedName("coverGif")
            private String coverGif;
            @SerializedName("gameName")
            private String gameName;
            @SerializedName("authorName")
            private String authorName;
            @SerializedName("currentStatusName")
            private String currentStatusName;
            /**
             * An int flag beside the currentStatusName text. They are separate keys, and this
             * class does not check them against each other.
             */
            @SerializedName("isFinish")
            private int isFinish;
            /**
             * One string rather than a list, so any splitting into separate tags happens outside
             * this class.
             */
            @SerializedName("tags")
            private String tags;
            @SerializedName("subtitle")
            private String subtitle;
            @SerializedName("discountName")
            private String discountName;
            @SerializedName("id")
            private int id;

            public String getCover() {
                return cover;
            }

            public String getCoverGif() {
                return coverGif;
            }

            public String getGameName() {
                return gameName;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getCurrentStatusName() {
                return currentStatusName;
            }

            public int getIsFinish() {
                return isFinish;
            }

            public String getTags() {
                return tags;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getDiscountName() {
                return discountName;
            }

            public int getId() {
                return id;
            }
        }
    }
}
