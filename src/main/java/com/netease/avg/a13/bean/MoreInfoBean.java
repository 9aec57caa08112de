/*
 * Carries entries under one data object that holds two lists of the same ListBean type, gameList
 * and list, plus an int totalSize. Each entry has cover images, tags as one string, a gameName, a
 * reserve int, two long time values, a wordCount and a long popularity, all read-only. Nothing
 * ties totalSize to the size of either list, so it can differ from both.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class MoreInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> gameList;
        private int totalSize;
        /**
         * Either list can be null while the other is filled, so callers need a null check on
         * whichever one they read.
         */
        private List<ListBean> list;

        public List<ListBean> getGameList() {
            return gameList;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String cover;
            private String coverGif;
            private String tags;
            private int id;
            private String discountName;
            private String gameName;
            private int reserve;
            private long estimatedOnlineTime;
            private long lastOnlineTime;
            private int wordCount;
            private long popularity;

            public String getCover() {
                return cover;
            }

            public String getCoverGif() {
                return coverGif;
            }

            public String getTags() {
                return tags;
            }

            public int getId() {
                return id;
            }

            public String getDiscountName() {
                return discountName;
            }

            public String getGameName() {
                return gameName;
            }

            public int getReserve() {
                return reserve;
            }

            public long getEstimatedOnlineTime() {
                return estimatedOnlineTime;
            }

            public long getLastOnlineTime() {
                return lastOnlineTime;
            }

            public int getWordCount() {
                return wordCount;
            }

            public long getPopularity() {
                return popularity;
            }
        }
    }
}
