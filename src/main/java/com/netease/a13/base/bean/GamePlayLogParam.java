/*
 * Outgoing Gson model of a play log: top-level procedure, engine and scene fields plus a nested
 * ClientInfoBean that describes the device and the app. The top level has only setters, so it is
 * built in code and then serialized. The nested PlayParam is read-only and carries the scene
 * fields under the same keys as the top level, so a caller can copy each PlayParam getter into the
 * matching setter.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class GamePlayLogParam {
    @SerializedName("procedureId")
    private String procedureId;
    @SerializedName("procedureName")
    private String procedureName;
    @SerializedName("engineType")
    private int engineType;
    /**
     * Null until setClientInfo runs, since nothing here builds a default ClientInfoBean.
     */
    @SerializedName("clientInfo")
    private ClientInfoBean clientInfo;
    @SerializedName("sceneId")
    private int sceneId;
    @SerializedName("sceneName")
    private String sceneName;
    /**
     * A String, so a numeric line from elsewhere must be converted before it is set.
     */
    @SerializedName("currentLine")
    private String currentLine;
    @SerializedName("engineInfo")
    private String engineInfo;
    /**
     * A plain int, and this class gives no meaning to particular values.
     */
    @SerializedName("profileMode")
    private int profileMode;
    @SerializedName("sessionId")
    private String sessionId;

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setCurrentLine(String currentLine) {
        this.currentLine = currentLine;
    }

    public void setEngineInfo(String engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setProfileMode(int profileMode) {
        this.profileMode = profileMode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Describes the device and the app, and like the top level it has setters only.
     */
    public static class ClientInfoBean {
        @SerializedName("appChannel")
        private String appChannel;
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("deviceHeight")
        private int deviceHeight;
        @SerializedName("deviceWidth")
        private int deviceWidth;
        @SerializedName("osName")
        private String osName;
        @SerializedName("osVersion")
        private String osVersion;
        @SerializedName("appVersion")
        private String appVersion;
        /**
         * activeMemory, appUsedMemory and availableMemory are ints, which hold at most
         * 2,147,483,647. Larger values overflow when narrowed from long before they are set.
         */
        @SerializedName("activeMemory")
        private int activeMemory;
        @SerializedName("appUsedMemory")
        private int appUsedMemory;
        /**
         * totalMemorySize alone is a long, so totals past the int range fit without narrowing.
         */
        @SerializedName("totalMemorySize")
        private long totalMemorySize;
        @SerializedName("availableMemory")
        private int availableMemory;

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceHeight(int deviceHeight) {
            this.deviceHeight = deviceHeight;
        }

        public void setDeviceWidth(int deviceWidth) {
            this.deviceWidth = deviceWidth;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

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

    /**
     * Read-only counterpart filled by Gson. Its keys sceneId, sceneName, currentLine, engineInfo,
     * profileMode and sessionId match the top-level fields, so the same JSON names are used in
     * both directions.
     */
    public static class PlayParam {
        @SerializedName("sceneId")
        private int sceneId;
        @SerializedName("sceneName")
        private String sceneName;
        /**
         * A String here too, so it copies into setCurrentLine unchanged.
         */
        @SerializedName("currentLine")
        private String currentLine;
        @SerializedName("engineInfo")
        private String engineInfo;
        /**
         * 0 when profileMode is absent from the JSON.
         */
        @SerializedName("profileMode")
        private int profileMode;
        /**
         * Null when absent, and copying it then sets a null session id on the outgoing object.
         */
        @SerializedName("sessionId")
        private String sessionId;

        public int getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getCurrentLine() {
            return currentLine;
        }

        public String getEngineInfo() {
            return engineInfo;
        }

        public int getProfileMode() {
            return profileMode;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
