/*
 * Maps a response whose data key holds one object of luckyBagCount, credit, gameCardBoxId and
 * gameId, filled by Gson.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OpenGiftBoxBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every field is a primitive int, so any key missing from the JSON reads as 0 rather than
         * signalling absence.
         */
        @SerializedName("luckyBagCount")
        private int luckyBagCount;
        @SerializedName("credit")
        private int credit;
        @SerializedName("gameCardBoxId")
        private int gameCardBoxId;
        @SerializedName("gameId")
        private int gameId;

        public int getLuckyBagCount() {
            return luckyBagCount;
        }

        public int getCredit() {
            return credit;
        }

        public int getGameCardBoxId() {
            return gameCardBoxId;
        }

        public int getGameId() {
            return gameId;
        }
    }
}
