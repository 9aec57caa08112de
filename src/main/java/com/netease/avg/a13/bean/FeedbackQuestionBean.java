/*
 * Lists entries, each a name with an int id, directly under data; getData returns the stored list
 * itself, not a copy.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class FeedbackQuestionBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
