/*
 * Wraps a list of navigation entries, each with an int id, an int style and a name.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CommunityNavigationBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int style;
        private String name;

        public int getId() {
            return id;
        }

        public int getStyle() {
            return style;
        }

        public String getName() {
            return name;
        }

        /**
         * name is the only field a caller can change.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
