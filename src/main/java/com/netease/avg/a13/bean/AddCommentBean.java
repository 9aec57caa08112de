/*
 * Response bean whose data carries one int, exp, read through a getter.
 */
package com.netease.avg.a13.bean;

public class AddCommentBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int exp;

        public int getExp() {
            return exp;
        }
    }
}
