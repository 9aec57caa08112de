/*
 * Gson model of a response whose data object holds a list of entries, each with a name and an int
 * gameId.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicThemeConfigBean extends BaseBean {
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
            @SerializedName("gameId")
            private int gameId;

            public String getName() {
                return name;
            }

            /**
             * The only setter, so a parsed name can be replaced locally while gameId stays as
             * received.
             */
            public void setName(String name) {
                this.name = name;
            }

            public int getGameId() {
                return gameId;
            }
        }
    }
}
