/*
 * Gson model of a response whose data field is the array of coupons; each coupon is read-only
 * after parsing and exposes every field through a getter.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCouponListBean extends BaseBean {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("giftAmount")
        private int giftAmount;
        /**
         * A long, so values beyond the int range parse intact; no unit or conversion is applied
         * here.
         */
        @SerializedName("expireTime")
        private long expireTime;
        @SerializedName("couponName")
        private String couponName;
        @SerializedName("tip")
        private String tip;
        /**
         * Two image strings are kept, giftImage and giftImageUsed; callers choose which one to
         * show, not this class.
         */
        @SerializedName("giftImageUsed")
        private String giftImageUsed;
        @SerializedName("rule")
        private String rule;
        /**
         * condition and status are ints passed through as received; a missing key reads as 0.
         */
        @SerializedName("condition")
        private int condition;
        @SerializedName("status")
        private int status;
        @SerializedName("giftImage")
        private String giftImage;
        @SerializedName("id")
        private int id;
        /**
         * A string, unlike the int id, so a goods id that is not numeric still parses without
         * error.
         */
        @SerializedName("goodsId")
        private String goodsId;

        public int getGiftAmount() {
            return giftAmount;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getTip() {
            return tip;
        }

        public String getGiftImageUsed() {
            return giftImageUsed;
        }

        public String getRule() {
            return rule;
        }

        public int getCondition() {
            return condition;
        }

        public int getStatus() {
            return status;
        }

        public String getGiftImage() {
            return giftImage;
        }

        public int getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }
    }
}
