/*
 * Maps a response whose data key holds an order's status and isFirst values as ints.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OrderStatusBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("status")
        private int status;
        /**
         * An int rather than a boolean; an absent key gives 0.
         */
        @SerializedName("isFirst")
        private int isFirst;

        public int getStatus() {
            return status;
        }

        public int getIsFirst() {
            return isFirst;
        }
    }
}
