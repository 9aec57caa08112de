/*
 * Holds a parsed search-history reply: Gson maps the "data" array onto a list of entries, each
 * carrying one keyword string, and the getters hand back the stored references unchanged.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHisBean extends BaseBean {
    @SerializedName("data")
    private List<SearchHisBean.DataBean> data;

    public List<SearchHisBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("keyword")
        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
