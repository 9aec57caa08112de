/*
 * Wraps a response whose DataBean holds one int ok. It is a number rather than a boolean and reads
 * 0 when omitted.
 */
package com.netease.avg.a13.bean;

public class CheckCollectionNameBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int ok;

        public int getOk() {
            return ok;
        }
    }
}
