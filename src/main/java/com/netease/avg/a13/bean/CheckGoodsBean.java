/*
 * Wraps a response whose DataBean holds an int jpyPrice and a float price. The float stores a
 * value such as 0.1 as the nearest binary fraction, so displaying it may need rounding.
 */
package com.netease.avg.a13.bean;

public class CheckGoodsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int jpyPrice;
        private float price;

        public int getJpyPrice() {
            return jpyPrice;
        }

        public float getPrice() {
            return price;
        }
    }
}
