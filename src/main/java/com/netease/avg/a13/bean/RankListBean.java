/*
 * Maps a Gson list of ranked game entries, each with cover images, a name, popularity and rank
 * change, tags, reservation state and word counts. Most numbers are ints that default to 0 when
 * absent. rankIncrement is the one boxed Integer, so a missing or null value stays null instead of
 * becoming 0. gameName, id and isReserved have setters and can be changed on a parsed entry.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankListBean extends BaseBean {
    @SerializedName("data")
    private List<RankListBean.DataBean> data;

    public List<RankListBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("cover")
        private String cover;
        @SerializedName("coverGif")
        private String coverGif;
        @SerializedName("gameName")
        private String gameName;
        /**
         * An int popularity value read as sent, 0 when absent.
         */
        @SerializedName("newPopularity")
        private int newPopularity;
        @SerializedName("discountName")
        private String discountName;
        /**
         * A JSON boolean here, false when absent. PersonBoxBean's card isNew is an int instead.
         */
        @SerializedName("isNew")
        private boolean isNew;
        /**
         * Boxed so that an absent increment (null) is told apart from an increment of 0. Unboxing
         * it without a null check throws a NullPointerException.
         */
        @SerializedName("rankIncrement")
        private Integer rankIncrement;
        /**
         * Arrives as a single String, not a list. This class does no splitting.
         */
        @SerializedName("tags")
        private String tags;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("id")
        private int id;
        @SerializedName("isReserved")
        private int isReserved;
        /**
         * A long value, 0 when absent. Nothing here compares it with any other time.
         */
        @SerializedName("estimatedOnlineTime")
        private long estimatedOnlineTime;
        /**
         * reserveCount and revisedFavoriteCount are read-only ints taken from the JSON.
         */
        @SerializedName("reserveCount")
        private int reserveCount;
        @SerializedName("revisedFavoriteCount")
        private int revisedFavoriteCount;
        /**
         * wordCount and updateWordCount are separate ints, and neither is derived from the other
         * here.
         */
        @SerializedName("wordCount")
        private int wordCount;
        @SerializedName("updateWordCount")
        private int updateWordCount;
        @SerializedName("sourceType")
        private int sourceType;

        public String getCover() {
            return cover;
        }

        public String getCoverGif() {
            return coverGif;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getNewPopularity() {
            return newPopularity;
        }

        public String getDiscountName() {
            return discountName;
        }

        public boolean isIsNew() {
            return isNew;
        }

        public Integer getRankIncrement() {
            return rankIncrement;
        }

        public String getTags() {
            return tags;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsReserved() {
            return isReserved;
        }

        /**
         * Setting isReserved does not adjust reserveCount, so the two drift apart unless both are
         * updated.
         */
        public void setIsReserved(int isReserved) {
            this.isReserved = isReserved;
        }

        public long getEstimatedOnlineTime() {
            return estimatedOnlineTime;
        }

        public int getReserveCount() {
            return reserveCount;
        }

        public int getRevisedFavoriteCount() {
            return revisedFavoriteCount;
        }

        public int getWordCount() {
            return wordCount;
        }

        public int getUpdateWordCount() {
            return updateWordCount;
        }

        public int getSourceType() {
            return sourceType;
        }
    }
}
