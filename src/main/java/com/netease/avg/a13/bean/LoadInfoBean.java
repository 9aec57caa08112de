/*
 * Wraps a single record holding an isBanned int and a msg string, which read as 0 or null when
 * they are not filled.
 */
package com.netease.avg.a13.bean;

public class LoadInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isBanned;
        private String msg;

        public int getIsBanned() {
            return isBanned;
        }

        public String getMsg() {
            return msg;
        }
    }
}
