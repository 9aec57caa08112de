/*
 * Parses a role ranking. "data" is a bare array of entries rather than an object that wraps a
 * list, so getData() returns the list directly. Each entry mixes display strings for the role and
 * its game, popularity fields, the sugar score and rank statistics such as maxRank, top5Cnt,
 * orderId, isNew and rankIncrement. All fields are read-only after parsing, and a missing key
 * leaves 0 or null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleRankListBean extends BaseBean {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("painting")
        private String painting;
        @SerializedName("decoration")
        private String decoration;
        @SerializedName("decorationMoving")
        private String decorationMoving;
        @SerializedName("isPopular")
        private int isPopular;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("roleName")
        private String roleName;
        /**
         * popularTip, popularTipsStyle and popularUrl are three separate keys. Nothing here checks
         * that a tip exists when a style or url is set.
         */
        @SerializedName("popularTip")
        private String popularTip;
        @SerializedName("popularTipsStyle")
        private int popularTipsStyle;
        @SerializedName("popularUrl")
        private String popularUrl;
        @SerializedName("maxRank")
        private int maxRank;
        @SerializedName("top5Cnt")
        private int top5Cnt;
        @SerializedName("sugar")
        private int sugar;
        @SerializedName("id")
        private int id;
        /**
         * Separate from id. The list keeps the array order Gson reads and is never sorted here by
         * either value.
         */
        @SerializedName("orderId")
        private int orderId;
        @SerializedName("isNew")
        private int isNew;
        /**
         * A signed int, so negative values fit; a missing key reads as 0, just like a zero that
         * was sent.
         */
        @SerializedName("rankIncrement")
        private int rankIncrement;
        @SerializedName("gameId")
        private int gameId;

        public String getPainting() {
            return painting;
        }

        public String getDecoration() {
            return decoration;
        }

        public String getDecorationMoving() {
            return decorationMoving;
        }

        public int getIsPopular() {
            return isPopular;
        }

        public String getGameName() {
            return gameName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getPopularTip() {
            return popularTip;
        }

        public int getPopularTipsStyle() {
            return popularTipsStyle;
        }

        public String getPopularUrl() {
            return popularUrl;
        }

        public int getMaxRank() {
            return maxRank;
        }

        public int getTop5Cnt() {
            return top5Cnt;
        }

        public int getSugar() {
            return sugar;
        }

        public int getId() {
            return id;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getRankIncrement() {
            return rankIncrement;
        }

        public int getGameId() {
            return gameId;
        }
    }
}
