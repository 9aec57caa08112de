/*
 * Maps a response whose data key holds a list of items, each with an id, a gameId, a cover, a name
 * and an amount, filled by Gson and read only through getters.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoOpenBagBean extends BaseBean {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("cover")
        private String cover;
        @SerializedName("name")
        private String name;
        /**
         * A primitive int, so an item with no amount key reads as 0, the same as a real zero.
         */
        @SerializedName("amount")
        private int amount;

        public int getId() {
            return id;
        }

        public int getGameId() {
            return gameId;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }
    }
}
