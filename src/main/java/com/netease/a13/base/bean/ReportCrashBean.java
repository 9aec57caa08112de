/*
 * Builds a crash report as a list of entries. Each entry combines the crash time, engine info and
 * type, network details (isp, ip and network), memory figures, the error text and a game id.
 * Entries are filled through setters, and only crashTime, engineInfo and gameId can be read back
 * in code; the other fields leave the object only through Gson's field-based serialization.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportCrashBean {
    @SerializedName("crashInfos")
    private List<CrashInfosBean> crashInfos;

    public void setCrashInfos(List<CrashInfosBean> crashInfos) {
        this.crashInfos = crashInfos;
    }

    public static class CrashInfosBean {
        /**
         * crashTime is a String, so its format is whatever the caller writes; nothing here parses
         * or checks it.
         */
        @SerializedName("crashTime")
        private String crashTime;
        @SerializedName("engineInfo")
        private String engineInfo;
        @SerializedName("engineType")
        private int engineType;
        @SerializedName("isp")
        private String isp;
        @SerializedName("ip")
        private String ip;
        @SerializedName("network")
        private String network;
        /**
         * The memory figures are ints except totalMemorySize, which is a long. Values above
         * 2,147,483,647 fit only in that field, so callers must keep the others within int range,
         * or the values wrap when cast.
         */
        @SerializedName("appUsedMemory")
        private int appUsedMemory;
        @SerializedName("activeMemory")
        private int activeMemory;
        @SerializedName("totalMemorySize")
        private long totalMemorySize;
        @SerializedName("availableMemory")
        private int availableMemory;
        @SerializedName("appErrorInfo")
        private String appErrorInfo;
        /**
         * Unset ints such as gameId and engineType are written as 0, which a reader cannot tell
         * apart from a real 0.
         */
        @SerializedName("gameId")
        private int gameId;

        public String getCrashTime() {
            return crashTime;
        }

        public void setCrashTime(String crashTime) {
            this.crashTime = crashTime;
        }

        public String getEngineInfo() {
            return engineInfo;
        }

        public void setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
        }

        public void setEngineType(int engineType) {
            this.engineType = engineType;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setAppUsedMemory(int appUsedMemory) {
            this.appUsedMemory = appUsedMemory;
        }

        public void setActiveMemory(int activeMemory) {
            this.activeMemory = activeMemory;
        }

        public void setTotalMemorySize(long totalMemorySize) {
            this.totalMemorySize = totalMemorySize;
        }

        public void setAvailableMemory(int availableMemory) {
            this.availableMemory = availableMemory;
        }

        public void setAppErrorInfo(String appErrorInfo) {
            this.appErrorInfo = appErrorInfo;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }
    }
}
