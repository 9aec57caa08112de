/*
 * Holds a list of game status entries under data. Each entry has a latest version id, name, size,
 * cover images, word count, played and online times, finish and invalid flags, status and discount
 * names, and offline bulletin text. Fields have getters only; unset strings are null and numbers
 * are 0, and data itself may be null.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameStatusBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int latestVersionId;
        private String gameName;
        /**
         * size is a long, so values above 2147483647 fit; this class does not set its unit.
         */
        private long size;
        private String cover;
        private String coverGif;
        private int id;
        private int wordCount;
        private long playedTime;
        private long lastOnlineTime;
        private int isFinish;
        private String currentStatusName;
        private String discountName;
        /**
         * isInvalid is an int, not a boolean, so it is compared as a number.
         */
        private int isInvalid;
        private String offlineBulletin;

        public int getLatestVersionId() {
            return latestVersionId;
        }

        public String getGameName() {
            return gameName;
        }

        public long getSize() {
            return size;
        }

        public String getCover() {
            return cover;
        }

        public String getCoverGif() {
            return coverGif;
        }

        public int getId() {
            return id;
        }

        public int getWordCount() {
            return wordCount;
        }

        public long getPlayedTime() {
            return playedTime;
        }

        public long getLastOnlineTime() {
            return lastOnlineTime;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public String getCurrentStatusName() {
            return currentStatusName;
        }

        public String getDiscountName() {
            return discountName;
        }

        public int getIsInvalid() {
            return isInvalid;
        }

        public String getOfflineBulletin() {
            return offlineBulletin;
        }
    }
}
