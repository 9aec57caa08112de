/*
 * Gson model of a response whose data object holds a list of card entries. Every field is
 * read-only after parsing, and the JSON keys come from @SerializedName, not from the Java names.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TotalCardBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<TotalCardBean.DataBean.ListBean> list;

        public List<TotalCardBean.DataBean.ListBean> getList() {
            return list;
        }

        /**
         * One entry: an int id, cover and fileType strings, a name, and the ints property and
         * isNew, which are passed through as received with no mapping here; missing ints read as
         * 0.
         */
        public static class ListBean {
            @SerializedName("id")
            private int id;
            @SerializedName("cover")
            private String cover;
            @SerializedName("fileType")
            private String fileType;
            @SerializedName("property")
            private int property;
            @SerializedName("isNew")
            private int isNew;
            @SerializedName("name")
            private String name;

            public int getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getFileType() {
                return fileType;
            }

            public int getProperty() {
                return property;
            }

            public int getIsNew() {
                return isNew;
            }

            public String getName() {
                return name;
            }
        }
    }
}
