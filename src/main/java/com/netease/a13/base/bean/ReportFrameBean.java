/*
 * Builds a list of frame records. Each record ties a game id, a scene id and a scene name to a
 * current line, a frame time, engine info and type, and a nested set of memory figures. Every type
 * is setter-only and Gson serializes it from its fields, so the keys in @SerializedName are the
 * names the JSON carries.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportFrameBean {
    @SerializedName("list")
    private List<ListBean> list;

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("sceneId")
        private int sceneId;
        @SerializedName("sceneName")
        private String sceneName;
        @SerializedName("currentLine")
        private int currentLine;
        /**
         * frameTime is a long while the ids and currentLine are ints; its unit is not fixed here.
         */
        @SerializedName("frameTime")
        private long frameTime;
        @SerializedName("engineInfo")
        private String engineInfo;
        @SerializedName("engineType")
        private int engineType;
        /**
         * This stays null unless it is set, and a default Gson then omits the clientInfo key for
         * that entry.
         */
        @SerializedName("clientInfo")
        private ClientInfoBean clientInfo;

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setCurrentLine(int currentLine) {
            this.currentLine = currentLine;
        }

        public void setFrameTime(long frameTime) {
            this.frameTime = frameTime;
        }

        public void setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
        }

        public void setEngineType(int engineType) {
            this.engineType = engineType;
        }

        public void setClientInfo(ClientInfoBean clientInfo) {
            this.clientInfo = clientInfo;
        }

        /**
         * Holds only memory figures, unlike the device-detail ClientInfoBean classes in the other
         * beans. totalMemorySize is a long and the other three are ints, so 3,000,000,000 fits
         * only in totalMemorySize.
         */
        public static class ClientInfoBean {
            @SerializedName("activeMemory")
            private int activeMemory;
            @SerializedName("appUsedMemory")
            private int appUsedMemory;
            @SerializedName("totalMemorySize")
            private long totalMemorySize;
            @SerializedName("availableMemory")
            private int availableMemory;

            public void setActiveMemory(int activeMemory) {
                this.activeMemory = activeMemory;
            }

            public void setAppUsedMemory(int appUsedMemory) {
                this.appUsedMemory = appUsedMemory;
            }

            public void setTotalMemorySize(long totalMemorySize) {
                this.totalMemorySize = totalMemorySize;
            }

            public void setAvailableMemory(int availableMemory) {
                this.availableMemory = availableMemory;
            }
        }
    }
}
