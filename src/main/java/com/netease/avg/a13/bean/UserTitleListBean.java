/*
 * Gson model of a response whose data object holds a list of titles, each with a name, an int id,
 * an int isEquipped and an int titleType.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserTitleListBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            @SerializedName("name")
            private String name;
            /**
             * Kept as an int, not a boolean, so the raw value comes through and callers do their
             * own comparison.
             */
            @SerializedName("isEquipped")
            private int isEquipped;
            @SerializedName("id")
            private int id;
            @SerializedName("titleType")
            private int titleType;

            public String getName() {
                return name;
            }

            public int getIsEquipped() {
                return isEquipped;
            }

            public int getId() {
                return id;
            }

            public int getTitleType() {
                return titleType;
            }
        }
    }
}
