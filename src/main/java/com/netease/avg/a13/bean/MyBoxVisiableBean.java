/*
 * Holds a list of type and hidden int pairs, both read-only, at the top level of the bean rather
 * than under a nested data object.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class MyBoxVisiableBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int hidden;

        public int getType() {
            return type;
        }

        public int getHidden() {
            return hidden;
        }
    }
}
