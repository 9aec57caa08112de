/*
 * Wraps one DataBean with an int level and a message string; level reads 0 and message reads null
 * when absent.
 */
package com.netease.avg.a13.bean;

public class GamePayStatusBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int level;
        private String message;

        public int getLevel() {
            return level;
        }

        public String getMessage() {
            return message;
        }
    }
}
