/*
 * Gson model of an answer that adds a data object holding two ints, chance and credit, to the
 * inherited state.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class AdShowResponseBean extends BaseBean {
    /**
     * data is null when the answer has no data key, and the ints inside default to 0 when absent.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("chance")
        private int chance;
        @SerializedName("credit")
        private int credit;

        public int getChance() {
            return chance;
        }

        public int getCredit() {
            return credit;
        }
    }
}
