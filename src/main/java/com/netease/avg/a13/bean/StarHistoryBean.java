/*
 * Models a history reply: "data" holds a list of entries, each with a remark, createTime, starSand
 * amount, gameName and typeName, all copied from the JSON as is. Unlike the search replies, it
 * carries no totalSize.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarHistoryBean extends BaseBean {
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
            @SerializedName("remark")
            private String remark;
            /**
             * createTime is a long, so values beyond the int limit of 2,147,483,647 parse intact;
             * a missing key yields 0.
             */
            @SerializedName("createTime")
            private long createTime;
            /**
             * starSand is a plain int whose sign is taken as sent; nothing here checks it.
             */
            @SerializedName("starSand")
            private int starSand;
            @SerializedName("gameName")
            private String gameName;
            @SerializedName("typeName")
            private String typeName;

            public String getRemark() {
                return remark;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getStarSand() {
                return starSand;
            }

            public String getGameName() {
                return gameName;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
