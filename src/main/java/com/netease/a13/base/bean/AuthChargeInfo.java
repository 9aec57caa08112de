/*
 * Gson model of a charge-limit response whose payload sits under "data". The payload holds login
 * type, real-name status, user age, the remaining monthly allowance, a per-charge limit, three tip
 * texts and a jpy amount.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class AuthChargeInfo {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * realName, monthChargeLimitRemain, chargeLimit and userAge are boxed Integers. A key missing
     * from the JSON leaves them null rather than 0, so callers must null-check before unboxing
     * them to int.
     */
    public static class DataBean {
        @SerializedName("loginType")
        private int loginType;
        @SerializedName("realName")
        private Integer realName;
        @SerializedName("monthChargeLimitRemain")
        private Integer monthChargeLimitRemain;
        @SerializedName("chargeLimit")
        private Integer chargeLimit;
        @SerializedName("userAge")
        private Integer userAge;
        /**
         * The three tip strings have getters only, so they come solely from deserialization and
         * are null when absent.
         */
        @SerializedName("chargeLimitTip")
        private String chargeLimitTip;
        @SerializedName("monthChargeLimitTip")
        private String monthChargeLimitTip;
        @SerializedName("teenagerLimitTip")
        private String teenagerLimitTip;
        /**
         * jpy is a primitive double with a getter only, so a missing key reads as 0.0 and cannot
         * be told apart from a real zero.
         */
        @SerializedName("jpy")
        private double jpy;

        public Integer getChargeLimit() {
            return chargeLimit;
        }

        public String getChargeLimitTip() {
            return chargeLimitTip;
        }

        public double getJpy() {
            return jpy;
        }

        public int getLoginType() {
            return loginType;
        }

        public Integer getMonthChargeLimitRemain() {
            return monthChargeLimitRemain;
        }

        public String getMonthChargeLimitTip() {
            return monthChargeLimitTip;
        }

        public Integer getRealName() {
            return realName;
        }

        public String getTeenagerLimitTip() {
            return teenagerLimitTip;
        }

        public Integer getUserAge() {
            return userAge;
        }

        public void setChargeLimit(Integer chargeLimit) {
            this.chargeLimit = chargeLimit;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public void setMonthChargeLimitRemain(Integer monthChargeLimitRemain) {
            this.monthChargeLimitRemain = monthChargeLimitRemain;
        }

        public void setRealName(Integer realName) {
            this.realName = realName;
        }

        public void setUserAge(Integer userAge) {
            this.userAge = userAge;
        }
    }
}
