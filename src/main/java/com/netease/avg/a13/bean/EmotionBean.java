/*
 * Models a two-level list: outer entries each hold a list of name and file string pairs. Unlike
 * the other response beans here, it extends no base class.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class EmotionBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each outer entry only wraps its inner list; an absent list stays null, not empty.
     */
    public static class ListBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String file;

            public String getName() {
                return name;
            }

            public String getFile() {
                return file;
            }
        }
    }
}
