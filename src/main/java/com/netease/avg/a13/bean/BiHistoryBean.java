/*
 * Holds a parsed list of payment records. Unlike the other beans here, it does not extend
 * BaseBean. Instead it declares its own state object, with an int code and a message, next to the
 * data list of records. Gson fills both from the keys state and data. Callers read getState() for
 * the outcome and getData() for the rows, and either can be null if its key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BiHistoryBean {

    @SerializedName("state")
    private StateBean state;
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public StateBean getState() {
        return state;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * code is 0 when the key is absent, so a 0 alone does not show that the server sent a code.
     */
    public static class StateBean {

        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * One record. The ids, coin and credit are ints, createTime is a long, and price is a double,
     * so price can hold fractions and is subject to floating-point rounding when compared or
     * summed.
     */
    public static class DataBean {

        @SerializedName("chargeMethodId")
        private int chargeMethodId;
        @SerializedName("chargeMethodName")
        private String chargeMethodName;
        @SerializedName("coin")
        private int coin;
        /**
         * Held as a long; no unit or conversion is applied in this class.
         */
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("credit")
        private int credit;
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("id")
        private int id;
        /**
         * payType and chargeMethodId are numeric codes, each delivered next to its display name in
         * payTypeName and chargeMethodName.
         */
        @SerializedName("payType")
        private int payType;
        @SerializedName("payTypeName")
        private String payTypeName;
        @SerializedName("price")
        private double price;

        public int getChargeMethodId() {
            return chargeMethodId;
        }

        public String getChargeMethodName() {
            return chargeMethodName;
        }

        public int getCoin() {
            return coin;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getCredit() {
            return credit;
        }

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public int getPayType() {
            return payType;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public double getPrice() {
            return price;
        }

        public void setChargeMethodId(int chargeMethodId) {
            this.chargeMethodId = chargeMethodId;
        }

        public void setChargeMethodName(String chargeMethodName) {
            this.chargeMethodName = chargeMethodName;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
