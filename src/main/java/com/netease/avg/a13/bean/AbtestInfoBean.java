/*
 * Response bean whose data holds one int, isFlow, read through getters.
 */
package com.netease.avg.a13.bean;

public class AbtestInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isFlow;

        public int getIsFlow() {
            return isFlow;
        }
    }
}
