/*
 * Wraps one DataBean whose only value is an int status, which is 0 when unset.
 */
package com.netease.avg.a13.bean;

public class HasNewTaskBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
