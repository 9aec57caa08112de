/*
 * Maps a response whose data key holds a list of entries, each with name, id, cover, fileType,
 * property and voteCount. Unlike most sibling beans it has setData, so callers can replace the
 * parsed list after Gson fills it.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpenFuDaiBean extends BaseBean {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("name")
        private String name;
        @SerializedName("id")
        private int id;
        @SerializedName("cover")
        private String cover;
        /**
         * Kept as the raw string from the JSON; nothing here limits its values.
         */
        @SerializedName("fileType")
        private String fileType;
        @SerializedName("property")
        private int property;
        /**
         * An int, so an entry with zero votes and an entry without the key both read as 0.
         */
        @SerializedName("voteCount")
        private int voteCount;

        public String getName() {
            return name;
        }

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

        public int getVoteCount() {
            return voteCount;
        }
    }
}
