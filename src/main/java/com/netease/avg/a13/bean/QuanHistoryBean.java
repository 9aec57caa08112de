/*
 * Maps a Gson list of records. Each record has an id, type and pay-type names, a credit amount, a
 * game name and two long timestamps, createTime and expireTime. Every field has a getter only, so
 * records stay as parsed. Missing keys leave numbers at 0 and strings null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuanHistoryBean extends BaseBean {
    @SerializedName("data")
    private List<QuanHistoryBean.DataBean> data;

    public List<QuanHistoryBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("typeName")
        private String typeName;
        /**
         * createTime and expireTime are both longs so they hold values beyond the int range.
         * Nothing here compares them.
         */
        @SerializedName("createTime")
        private long createTime;
        /**
         * No sign or range check happens here. The int holds whatever number the JSON gives.
         */
        @SerializedName("credit")
        private int credit;
        /**
         * typeName and payTypeName are separate text labels, each null when its key is absent.
         */
        @SerializedName("payTypeName")
        private String payTypeName;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("expireTime")
        private long expireTime;

        public int getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getCredit() {
            return credit;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public String getGameName() {
            return gameName;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
}
