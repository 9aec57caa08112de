/*
 * Holds the parsed list of purchasable charge items. Gson fills each DataBean from the data array
 * with ids, prices in several numeric types, coin amounts, display strings and a nested object of
 * per-store product ids. Callers go through getData() and read each item with getters. Most fields
 * also have setters, and setChannelPrice lets code attach a price string to an item after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeConfigBean extends BaseBean {


    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("canBuyMultiple")
        private int canBuyMultiple;
        /**
         * Has a getter but no setter, so only deserialization fills it, and it is null when the
         * key is absent.
         */
        @SerializedName("channelGoodsIds")
        private ChannelGoodsIdsBean channelGoodsIds;
        private String channelPrice;
        @SerializedName("currency")
        private String currency;
        @SerializedName("version")
        private int version;
        /**
         * price is a float while jpyPrice is a double. A float such as 0.99 is stored only
         * approximately, so compare or format it with rounding rather than with ==.
         */
        @SerializedName("price")
        private float price;
        @SerializedName("payCoin")
        private int payCoin;
        /**
         * isDefault and canBuyMultiple are ints read from JSON, and this class does not limit them
         * to 0 or 1.
         */
        @SerializedName("isDefault")
        private int isDefault;
        @SerializedName("icon")
        private String icon;
        @SerializedName("goodsName")
        private String goodsName;
        @SerializedName("goodsId")
        private String goodsId;
        @SerializedName("givingFreeCoinTip")
        private String givingFreeCoinTip;
        @SerializedName("givingFreeCoin")
        private int givingFreeCoin;
        @SerializedName("freeCoinIcon")
        private String freeCoinIcon;
        @SerializedName("freeCoin")
        private int freeCoin;
        @SerializedName("firstChargeGivingTip")
        private String firstChargeGivingTip;
        @SerializedName("badge")
        private String badge;
        @SerializedName("jpyPrice")
        private double jpyPrice;

        public String getBadge() {
            return badge;
        }

        public int getCanBuyMultiple() {
            return canBuyMultiple;
        }

        public ChannelGoodsIdsBean getChannelGoodsIds() {
            return channelGoodsIds;
        }

        public String getChannelPrice() {
            return channelPrice;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFirstChargeGivingTip() {
            return firstChargeGivingTip;
        }

        public int getFreeCoin() {
            return freeCoin;
        }

        public String getFreeCoinIcon() {
            return freeCoinIcon;
        }

        public int getGivingFreeCoin() {
            return givingFreeCoin;
        }

        public String getGivingFreeCoinTip() {
            return givingFreeCoinTip;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public double getJpyPrice() {
            return jpyPrice;
        }

        public int getPayCoin() {
            return payCoin;
        }

        public float getPrice() {
            return price;
        }

        public int getVersion() {
            return version;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setCanBuyMultiple(int canBuyMultiple) {
            this.canBuyMultiple = canBuyMultiple;
        }

        public void setChannelPrice(String channelPrice) {
            this.channelPrice = channelPrice;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFirstChargeGivingTip(String firstChargeGivingTip) {
            this.firstChargeGivingTip = firstChargeGivingTip;
        }

        public void setFreeCoin(int freeCoin) {
            this.freeCoin = freeCoin;
        }

        public void setGivingFreeCoin(int givingFreeCoin) {
            this.givingFreeCoin = givingFreeCoin;
        }

        public void setGivingFreeCoinTip(String givingFreeCoinTip) {
            this.givingFreeCoinTip = givingFreeCoinTip;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setPayCoin(int payCoin) {
            this.payCoin = payCoin;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Read-only holder for per-store product ids. Only the google_play key is mapped, so Gson
         * skips any other keys in the channelGoodsIds object, and google_play has no setter.
         */
        public static class ChannelGoodsIdsBean {
            @SerializedName("google_play")
            private String google_play;

            public String getGoogle_play() {
                return google_play;
            }
        }
    }

}
