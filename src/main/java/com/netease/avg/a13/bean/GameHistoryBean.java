/*
 * Holds a game-history response whose data is a list of DataBean entries, one per game, with name,
 * cover images, tags, status text and play and online times. Fields can only be read through
 * getters, so unset values stay null for strings and 0 for numbers. The data list itself may be
 * null and needs a check before use.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameHistoryBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String currentStatusName;
        /**
         * isFinish and isInvalid are ints rather than booleans, so callers compare them as
         * numbers.
         */
        private int isFinish;
        private String tags;
        private String gameName;
        private String position;
        private String cover;
        private String coverGif;
        private int id;
        /**
         * The three time fields are long, so values beyond int range fit; this class does not fix
         * their unit.
         */
        private long lastPlayTime;
        private long lastOnlineTime;
        private String discountName;
        private long playedTime;
        private int isInvalid;
        private String offlineBulletin;

        public String getCurrentStatusName() {
            return currentStatusName;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public String getTags() {
            return tags;
        }

        public String getGameName() {
            return gameName;
        }

        public String getPosition() {
            return position;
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

        public long getLastPlayTime() {
            return lastPlayTime;
        }

        public long getLastOnlineTime() {
            return lastOnlineTime;
        }

        public String getDiscountName() {
            return discountName;
        }

        public long getPlayedTime() {
            return playedTime;
        }

        public int getIsInvalid() {
            return isInvalid;
        }

        public String getOfflineBulletin() {
            return offlineBulletin;
        }
    }
}
