/*
 * Gson model of a game detail answer. data carries like and favorite state with their counts, plus
 * cover, name, description, id and a version list typed as GameUpdateLogBean.DataBean.ListBean.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameInfoBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The like and favorite flags and their counts are the only fields with setters, so
         * callers can change them in place on the parsed object. Everything else is read-only.
         */
        @SerializedName("like")
        private boolean like;
        @SerializedName("revisedLikeCount")
        private int revisedLikeCount;
        @SerializedName("favorite")
        private boolean favorite;
        @SerializedName("revisedFavoriteCount")
        private int revisedFavoriteCount;
        @SerializedName("cover")
        private String cover;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("description")
        private String description;
        /**
         * 0 when the id key is missing.
         */
        @SerializedName("id")
        private int id;
        /**
         * Shares its element type with GameUpdateLogBean, so one JSON shape fills both. It is null
         * when versionList is absent.
         */
        @SerializedName("versionList")
        private List<GameUpdateLogBean.DataBean.ListBean> versionList;

        /**
         * Gson sets booleans from JSON true or false, and a missing key leaves false.
         */
        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public int getRevisedLikeCount() {
            return revisedLikeCount;
        }

        public void setRevisedLikeCount(int revisedLikeCount) {
            this.revisedLikeCount = revisedLikeCount;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public int getRevisedFavoriteCount() {
            return revisedFavoriteCount;
        }

        public void setRevisedFavoriteCount(int revisedFavoriteCount) {
            this.revisedFavoriteCount = revisedFavoriteCount;
        }

        public String getCover() {
            return cover;
        }

        public String getGameName() {
            return gameName;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public List<GameUpdateLogBean.DataBean.ListBean> getVersionList() {
            return versionList;
        }
    }
}
