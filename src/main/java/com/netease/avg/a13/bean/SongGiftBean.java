/*
 * Parses a reply whose "data" carries a single orderId; getData returns null when "data" is
 * missing, and orderId is 0 when its key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SongGiftBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("orderId")
        private int orderId;

        public int getOrderId() {
            return orderId;
        }
    }
}
