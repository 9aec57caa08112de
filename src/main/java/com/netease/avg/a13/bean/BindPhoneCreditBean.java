/*
 * Wraps a response whose DataBean holds one int bindCredit, which reads 0 when the response leaves
 * it unset.
 */
package com.netease.avg.a13.bean;

public class BindPhoneCreditBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int bindCredit;

        public int getBindCredit() {
            return bindCredit;
        }
    }
}
