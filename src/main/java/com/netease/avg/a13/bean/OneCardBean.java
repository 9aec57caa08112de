/*
 * Maps a response whose data key holds one object of card level, sugar total, painting, decoration
 * and popularity fields, filled by Gson and read through getters.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OneCardBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * userCurrentCardLevel and userCardLevel come from separate keys; nothing in this class
         * relates the two values.
         */
        @SerializedName("userCurrentCardLevel")
        private int userCurrentCardLevel;
        @SerializedName("sugarTotalAmount")
        private int sugarTotalAmount;
        @SerializedName("painting")
        private String painting;
        @SerializedName("decoration")
        private String decoration;
        @SerializedName("decorationMoving")
        private String decorationMoving;
        /**
         * Held as an int rather than a boolean, so callers compare the number; an absent key gives
         * 0.
         */
        @SerializedName("isPopular")
        private int isPopular;
        @SerializedName("userCardLevel")
        private int userCardLevel;

        public int getUserCurrentCardLevel() {
            return userCurrentCardLevel;
        }

        public int getSugarTotalAmount() {
            return sugarTotalAmount;
        }

        public String getPainting() {
            return painting;
        }

        public String getDecoration() {
            return decoration;
        }

        public String getDecorationMoving() {
            return decorationMoving;
        }

        public int getIsPopular() {
            return isPopular;
        }

        public int getUserCardLevel() {
            return userCardLevel;
        }
    }
}
