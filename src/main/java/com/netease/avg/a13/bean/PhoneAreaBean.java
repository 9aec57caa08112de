/*
 * Maps a Gson area-code table: data holds a version string and a list of named groups, and each
 * group holds entries with prefix, code, title and name. The levels run from data, to the list of
 * groups, to each group's subList. Each level is null if its key is absent. Only an entry's title
 * can be changed after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneAreaBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<ListBean> list;
        /**
         * Kept as text rather than a number.
         */
        @SerializedName("ver")
        private String ver;

        public List<ListBean> getList() {
            return list;
        }

        public String getVer() {
            return ver;
        }

        /**
         * One named group. groupName and subList are independent keys, so a group can parse with a
         * name and a null subList.
         */
        public static class ListBean {
            @SerializedName("subList")
            private List<PhoneAreaBean.DataBean.ListBean.SubListBean> subList;
            @SerializedName("groupName")
            private String groupName;

            public List<PhoneAreaBean.DataBean.ListBean.SubListBean> getSubList() {
                return subList;
            }

            public String getGroupName() {
                return groupName;
            }

            /**
             * prefix is a String while code is an int, so leading zeros can survive only in
             * prefix.
             */
            public static class SubListBean {
                @SerializedName("prefix")
                private String prefix;
                @SerializedName("code")
                private int code;
                @SerializedName("title")
                private String title;
                @SerializedName("name")
                private String name;

                public String getPrefix() {
                    return prefix;
                }

                public int getCode() {
                    return code;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * title is the only writable field, so display text can be replaced on a parsed
                 * entry.
                 */
                public void setTitle(String title) {
                    this.title = title;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
