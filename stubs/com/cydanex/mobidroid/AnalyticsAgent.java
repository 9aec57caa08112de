// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. The SDK's settings. Most come from the last config JSON (setConfig, from the config server
// or the visual editor), with defaults while there is none; the rest are set through the SDK.
package com.cydanex.mobidroid;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class AnalyticsAgent {

    /** Gets the properties of events that the visual editor collects. */
    public interface EventCallback {
        void onEvent(Map<String, String> eventProperties);
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    private JSONObject config = new JSONObject();
    private long configUpdateTime;
    private long lastUploadTime;
    private String vTrackServerUrl;
    private int sessionIntervalSeconds = 30;
    private boolean autoPageEnabled = true;
    private boolean crashEnabled = true;
    private boolean networkEnabled = true;
    private JSONObject version;
    private JSONArray versionList;
    private boolean versionPending;
    private EventCallback eventCallback;

    private AnalyticsAgent() {
    }

    public static AnalyticsAgent getAgent() {
        return INSTANCE;
    }

    /** Takes a new config JSON and records when it arrived. */
    public synchronized void setConfig(JSONObject config) {
        this.config = config != null ? config : new JSONObject();
        configUpdateTime = System.currentTimeMillis();
    }

    /** Visual session type: "abtest", "abtest_visual", "visual", or "" when none. */
    public synchronized String getType() {
        return config.optString("type", "");
    }

    /** Visual session mode: "config", "debug", or "" when none. */
    public synchronized String getMode() {
        return config.optString("mode", "");
    }

    public synchronized boolean isVisualEnabled() {
        return config.optBoolean("visualEnabled", false);
    }

    public synchronized boolean isAbTestEnabled() {
        return config.optBoolean("abTestEnabled", false);
    }

    public synchronized boolean isAbExperimentEnabled() {
        return config.optBoolean("abExperimentEnabled", false);
    }

    public synchronized boolean isExperimentEnabled() {
        return config.optBoolean("experimentEnabled", false);
    }

    public synchronized boolean isRemoteAbEnabled() {
        return config.optBoolean("remoteAbEnabled", false);
    }

    public synchronized boolean isDebug() {
        return config.optBoolean("debug", false);
    }

    public synchronized boolean isUploadDebugging() {
        return config.optBoolean("uploadDebugging", false);
    }

    public synchronized boolean isLocationEnabled() {
        return config.optBoolean("locationEnabled", false);
    }

    public synchronized boolean isMultiProcessEnabled() {
        return config.optBoolean("multiProcessEnabled", false);
    }

    public synchronized boolean isBatchStrategyEnabled() {
        return config.optBoolean("batchStrategyEnabled", true);
    }

    public synchronized int getBatchSize() {
        return config.optInt("batchSize", 50);
    }

    public synchronized boolean isIntervalStrategyEnabled() {
        return config.optBoolean("intervalStrategyEnabled", false);
    }

    public synchronized long getIntervalMillis() {
        return config.optLong("intervalMillis", 60000);
    }

    /** Where events are reported; "" when the config names no server. */
    public synchronized String getReportUrl() {
        return config.optString("reportUrl", "");
    }

    /** Where the config is fetched from; "" when none is known. */
    public synchronized String getConfigUrl() {
        return config.optString("configUrl", "");
    }

    /** Where experiments are fetched from; "" when none is known. */
    public synchronized String getExperimentUrl() {
        return config.optString("experimentUrl", "");
    }

    public synchronized long getConfigUpdateTime() {
        return configUpdateTime;
    }

    public synchronized long getConfigUpdateInterval() {
        return config.optLong("configUpdateInterval", DAY_MILLIS);
    }

    /** When the experiments were last fetched. */
    public synchronized long getLastUploadTime() {
        return lastUploadTime;
    }

    public synchronized void setLastUploadTime(long time) {
        lastUploadTime = time;
    }

    public synchronized long getUploadInterval() {
        return config.optLong("uploadInterval", DAY_MILLIS);
    }

    public synchronized String getVTrackServerUrl() {
        return vTrackServerUrl;
    }

    public synchronized void setVTrackServerUrl(String url) {
        vTrackServerUrl = url;
    }

    public synchronized void setSessionInterval(int seconds) {
        sessionIntervalSeconds = seconds;
    }

    public synchronized void setAutoPageEnabled(boolean enabled) {
        autoPageEnabled = enabled;
    }

    public synchronized void setCrashEnabled(boolean enabled) {
        crashEnabled = enabled;
    }

    public synchronized void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    /** The visual-editor version in use; its variable is what getVisualVariable gives. */
    public synchronized void setVersion(JSONObject version) {
        this.version = version;
    }

    public synchronized JSONObject getVisualVariable() {
        return version;
    }

    public synchronized void setVersionList(JSONArray versionList) {
        this.versionList = versionList;
    }

    public synchronized boolean isVersionPending() {
        return versionPending;
    }

    public synchronized void setVersionPending(boolean pending) {
        versionPending = pending;
    }

    public synchronized void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }
}
