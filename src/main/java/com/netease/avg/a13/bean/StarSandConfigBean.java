package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Parses a config reply holding two int prices, normalCardPrice and flashCardPrice. When "data" or
 * a key is missing, callers see null or 0, and that 0 cannot be told apart from a real zero price.
 */
public class StarSandConfigBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("normalCardPrice")
        private int normalCardPrice;
        @SerializedName("flashCardPrice")
        private int flashCardPrice;

        public int getNormalCardPrice() {
            return normalCardPrice;
        }

        public int getFlashCardPrice() {
            return flashCardPrice;
        }
    }
}
