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
            @SerializedName("mHistory")
            private String mHistory;
            @SerializedName("mTime")
            private long mTime;
            @SerializedName("mType")
            private int mType;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getGameId() {
                return gameId;
            }

            public void setmHistory(String mHistory) {
                this.mHistory = mHistory;
            }

            public void setmTime(long mTime) {
                this.mTime = mTime;
            }

            public void setmType(int mType) {
                this.mType = mType;
            }
        }
    }
}
