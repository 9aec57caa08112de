/*
 * Gson model of a list response that extends BaseBean and holds brief game entries under "data".
 * Each entry carries id, name, cover, latest version id, size, mode, orientation mode, current
 * status, and an r18 flag with tags. Most fields have a getter and setter.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BriefBean extends BaseBean {

    @SerializedName("data")
    private List<DataBean> data;
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("cover")
        private String cover;
        @SerializedName("latestVersionId")
        private int latestVersionId;
        /**
         * size is a long, so values beyond the int range deserialize without overflow.
         */
        @SerializedName("size")
        private long size;
        @SerializedName("mode")
        private int mode;
        @SerializedName("orientationMode")
        private int orientationMode;
        @SerializedName("currentStatus")
        private int currentStatus;
        /**
         * r18Flag and r18Tags have getters but no setters, so they are set only by
         * deserialization. r18Tags stays null when the key is missing.
         */
        @SerializedName("r18Flag")
        private int r18Flag;
        @SerializedName("r18Tags")
        private List<String> r18Tags;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getLatestVersionId() {
            return latestVersionId;
        }

        public void setLatestVersionId(int latestVersionId) {
            this.latestVersionId = latestVersionId;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getOrientationMode() {
            return orientationMode;
        }

        public void setOrientationMode(int orientationMode) {
            this.orientationMode = orientationMode;
        }

        public int getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(int currentStatus) {
            this.currentStatus = currentStatus;
        }

        public int getR18Flag() {
            return r18Flag;
        }

        public List<String> getR18Tags() {
            return r18Tags;
        }
    }
}
