/*
 * Carries crash details outward rather than parsing them. CrashInfosBean has setters only, so code
 * fills it field by field and Gson then writes each field under its annotated key. The outer class
 * has no members and only scopes the nested type.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ReportCrashBean {
    /**
     * A setter that is never called leaves its field at 0 or null. By default Gson leaves null
     * strings out of the output but still writes zero numbers.
     */
    public static class CrashInfosBean {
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
        @SerializedName("appUsedMemory")
        private int appUsedMemory;
        @SerializedName("activeMemory")
        private int activeMemory;
        @SerializedName("appErrorInfo")
        private String appErrorInfo;
        @SerializedName("crashTime")
        private String crashTime;
        /**
         * The only long among the memory values, so it can go past the int limit of 2147483647
         * that caps the other memory fields.
         */
        @SerializedName("totalMemorySize")
        private long totalMemorySize;
        @SerializedName("availableMemory")
        private int availableMemory;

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

        public void setAppUsedMemory(int appUsedMemory) {
            this.appUsedMemory = appUsedMemory;
        }

        public void setActiveMemory(int activeMemory) {
            this.activeMemory = activeMemory;
        }

        public void setAppErrorInfo(String appErrorInfo) {
            this.appErrorInfo = appErrorInfo;
        }

        public void setCrashTime(String crashTime) {
            this.crashTime = crashTime;
        }

        public void setTotalMemorySize(long totalMemorySize) {
            this.totalMemorySize = totalMemorySize;
        }

        public void setAvailableMemory(int availableMemory) {
            this.availableMemory = availableMemory;
        }
    }
}
