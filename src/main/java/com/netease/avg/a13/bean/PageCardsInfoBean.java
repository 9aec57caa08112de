/*
 * Maps a response whose data key holds a list of id and amount pairs, read through getters after
 * Gson parses them.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageCardsInfoBean extends BaseBean {
    @SerializedName("data")
    private List<PageCardsInfoBean.DataBean> data;

    public List<PageCardsInfoBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        /**
         * A missing amount reads as 0, the same as an explicit zero.
         */
        @SerializedName("amount")
        private int amount;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }
    }
}
