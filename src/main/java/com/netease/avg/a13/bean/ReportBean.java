/*
 * Holds a response whose "data" key is a bare array of entries, each an id with a description,
 * rather than an object that wraps a list.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportBean extends BaseBean {
    @SerializedName("data")
    private List<ReportBean.DataBean> data;

    /**
     * Null when the response has no "data" array.
     */
    public List<ReportBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("description")
        private String description;
        @SerializedName("id")
        private int id;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }
    }
}
