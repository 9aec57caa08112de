/*
 * Wraps a response whose DataBean holds one int id, which reads 0 if the response omits it.
 */
package com.netease.avg.a13.bean;

public class ByNameBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
