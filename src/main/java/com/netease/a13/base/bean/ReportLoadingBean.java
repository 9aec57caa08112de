/*
 * Builds a loading report as a list of entries. Each entry holds engine info and type, the loading
 * location, a game id, network details (isp, ip and network), the loading start, end and total
 * times, and memory figures. Everything is setter-only, so values reach JSON only through Gson
 * reading the fields under their @SerializedName keys.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportLoadingBean {
    /**
     * The list stays null until setLoadingInfo is called, and a default Gson then leaves
     * loadingInfo out of the output.
     */
    @SerializedName("loadingInfo")
    private List<ReportLoadingBean.LoadingInfoBean> loadingInfo;

    public void setLoadingInfo(List<ReportLoadingBean.LoadingInfoBean> loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    public static class LoadingInfoBean {
        @SerializedName("engineInfo")
        private String engineInfo;
        @SerializedName("loadingLocation")
        private String loadingLocation;
        /**
         * gameId and engineType are written as 0 when they were never set.
         */
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("engineType")
        private int engineType;
        @SerializedName("isp")
        private String isp;
        @SerializedName("ip")
        private String ip;
        @SerializedName("network")
        private String network;
        /**
         * loadingTime, loadingBeginTime and loadingEndTime are Strings set one by one, so nothing
         * here checks that the total matches the end time minus the begin time.
         */
        @SerializedName("loadingTime")
        private String loadingTime;
        @SerializedName("loadingBeginTime")
        private String loadingBeginTime;
        @SerializedName("loadingEndTime")
        private String loadingEndTime;
        /**
         * The memory figures are three ints and one long, totalMemorySize. A total above
         * 2,147,483,647 must go through setTotalMemorySize, because the int setters would need a
         * narrowing cast that wraps.
         */
        @SerializedName("appUsedMemory")
        private int appUsedMemory;
        @SerializedName("activeMemory")
        private int activeMemory;
        @SerializedName("totalMemorySize")
        private long totalMemorySize;
        @SerializedName("availableMemory")
        private int availableMemory;

        public void setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
        }

        public void setLoadingLocation(String loadingLocation) {
            this.loadingLocation = loadingLocation;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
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

        public void setLoadingTime(String loadingTime) {
            this.loadingTime = loadingTime;
        }

        public void setLoadingBeginTime(String loadingBeginTime) {
            this.loadingBeginTime = loadingBeginTime;
        }

        public void setLoadingEndTime(String loadingEndTime) {
            this.loadingEndTime = loadingEndTime;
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
    }
}
