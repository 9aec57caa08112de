/*
 * Wraps one DataBean holding the int blockR18, which reads 0 when absent.
 */
package com.netease.avg.a13.bean;

public class HeartHeatBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int blockR18;

        public int getBlockR18() {
            return blockR18;
        }
    }
}
