/*
 * Holds the state of one task: tuning values, counters, phase timestamps, a status code and
 * several maps keyed by Integer or String that collect per-key numbers and JSONArray details.
 * Almost every method is a plain getter or setter. Three methods hold logic: setStatus keeps
 * statuses 2 and 14 once they are set, logTimings writes the phase timestamps to the Logger, and
 * getAvgSpeed divides the speed sum. Other code shares state through the public fields and through
 * the getters, which return the same map objects, so callers read and write one common record.
 * logTimings gives useful differences only after taskStartTime has been set.
 */
package app.netstats;

import java.util.HashMap;

import app.ui.Logger;
import org.json.JSONArray;

public class TaskStats {
    /**
     * Static, so one value is shared by every instance and thread; nothing in this class reads it.
     */
    public static boolean globalFlag;
    public int sampleCount = 0;
    public int retryCount = 0;
    public int failCount = 0;
    public int timeoutCount = 0;
    public int successCount = 0;
    public int connectCount = 0;
    public int readCount = 0;
    public long elapsedTime = 0l;
    /**
     * currentBytes, the four counters below it and progress are volatile, so a write on one thread
     * is seen by reads on others; volatile does not make a read-modify-write such as ++ a single
     * step.
     */
    public volatile long currentBytes = 0l;
    public volatile int runningCount = 0;
    public volatile int finishedCount = 0;
    public volatile int errorCount = 0;
    public volatile int pendingCount = 0;
    /**
     * Each map is created once per instance and never replaced here; getters hand out these same
     * objects, so a change made through a getter is seen by every other holder of the instance.
     */
    public HashMap<Integer, Long> partTimeMap = new HashMap<>();
    public HashMap<Integer, JSONArray> partSegmentMap = new HashMap<>();
    public volatile int progress = 0;
    public long lastUpdateTime = 0l;
    public long lastUpdateBytes = 0l;
    public long totalSize = 0l;
    public HashMap<Integer, Long> partSpeedMap = new HashMap<>();
    public HashMap<Integer, JSONArray> partDetailMap = new HashMap<>();
    /**
     * -1 is the starting value of both range bounds, before any range is stored.
     */
    public long rangeStart = -1l;
    public long rangeEnd = -1l;
    public HashMap<String, JSONArray> hostDetailMap = new HashMap<>();
    public long fetchTime = 0l;
    public long localTime = 0l;
    public long fallbackDuration = 0l;
    public long slowNodeTime = 0l;
    public long dropHostTime = 0l;
    public long overheadTime = 0l;
    private String configPath = null;
    private String taskId = null;
    private String extraInfo = "";
    private boolean reported = false;
    private boolean dnsCacheEnabled = true;
    private int retryMax = 3;
    private long sizeLimit = 0l;
    private String networkId = "-1";
    private boolean skipCheck = false;
    public String saveDir = null;
    private String disableFlag = "false";
    private boolean enableCache = true;
    private boolean dnsOnly = false;
    /**
     * 512 * 1024 = 524288, the value getBufferSize returns until setBufferSize is called.
     */
    private long bufferSize = 512 * 1024;
    private long chunkSize = 0l;
    public String sourceUrl = null;
    public String cdnUrl = null;
    private boolean useHttpDns = true;
    /**
     * Besides being a stored setting, this value caps the divisor in getAvgSpeed; the default of 3
     * means at most three samples are averaged.
     */
    private int threadCount = 3;
    private int resumeCount = 0;
    public String host = null;
    public String cfgUrl = null;
    public float speed = 0.0f;
    public float speedSum = 0.0f;
    public int responseCode = -1;
    public boolean useGzip = false;
    private boolean resumeEnabled = false;
    /**
     * 32 * 1024 * 1024 = 33554432, computed in int arithmetic and widened to long; the result fits
     * in int.
     */
    private long maxCacheSize = 32 * 1024 * 1024;
    private String digestAlgorithm = "MD5";
    private boolean checkMd5 = true;
    private long timeoutMs = -1l;
    public String ip = null;
    private int connectRetry = 0;
    private int readRetry = 0;
    /**
     * Each phase timestamp starts at -1 until its setter runs; logTimings subtracts taskStartTime
     * from each, so with taskStartTime 1000 and parseStartTime still -1 the logged difference is
     * -1001.
     */
    public long taskStartTime = -1l;
    public long parseStartTime = -1l;
    public long parseEndTime = -1l;
    public long httpDnsStartTime = -1l;
    public long httpDnsEndTime = -1l;
    public long configDownloadStartTime = -1l;
    public long configDownloadEndTime = -1l;
    public long fileDownloadStartTime = -1l;
    public long fileDownloadEndTime = -1l;
    public long taskEndTime = -1l;
    public HashMap<String, Long> hostConnectTime = new HashMap<>();
    /**
     * The starting value -100 is neither 2 nor 14, so the first setStatus call always takes
     * effect; the field is public, and assigning it directly does not pass through the guard in
     * setStatus.
     */
    public int status = -100;
    public HashMap<String, Long> hostSpeedMap = new HashMap<>();
    public HashMap<String, JSONArray> ipDetailMap = new HashMap<>();
    public boolean ipDetailEnabled = false;
    public HashMap<String, JSONArray> backupDetailMap = new HashMap<>();
    public boolean backupDetailEnabled = false;
    public HashMap<String, JSONArray> directDetailMap = new HashMap<>();
    public boolean directDetailEnabled = false;

    // Statuses 2 and 14 are never overwritten.
    public void setStatus(int status) {
        // The current status is read once into a local, and both comparisons are made against that
        // local.
        int current = this.status;
        // Example: after setStatus(2), a later setStatus(5) leaves 2 in place; after setStatus(3),
        // setStatus(5) replaces it with 5.
        if (2 != current && 14 != current) {
            this.status = status;
        }
    }

    // Logs each phase timestamp together with the time spent since the task started.
    public void logTimings() {
        // Every line goes to Logger.debug under the tag "TAG", and the timestamps are printed as
        // raw long values with no unit conversion.
        Logger.debug("TAG", "\u4efb\u52a1\u5f00\u59cb\u65f6\u95f4=" + taskStartTime);
        Logger.debug("TAG",
                "\u89e3\u6790\u53c2\u6570\u5f00\u59cb\u65f6\u95f4=" + parseStartTime
                + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (parseStartTime - taskStartTime));
        Logger.debug("TAG",
                "\u89e3\u6790\u53c2\u6570\u7ed3\u675f\u65f6\u95f4=" + parseEndTime
                + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (parseEndTime - taskStartTime));
        Logger.debug("TAG",
                "HTTPDNS\u5f00\u59cb\u65f6\u95f4=" + httpDnsStartTime + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (httpDnsStartTime - taskStartTime));
        Logger.debug("TAG",
                "HTTPDNS\u7ed3\u675f\u65f6\u95f4=" + httpDnsEndTime + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (httpDnsEndTime - taskStartTime));
        Logger.debug("TAG",
                "\u4e0b\u8f7d\u914d\u7f6e\u6587\u4ef6\u5f00\u59cb\u65f6\u95f4=" + configDownloadStartTime
                + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (configDownloadStartTime - taskStartTime));
        Logger.debug("TAG",
                "\u4e0b\u8f7d\u914d\u7f6e\u6587\u4ef6\u7ed3\u675f\u65f6\u95f4=" + configDownloadEndTime
                + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (configDownloadEndTime - taskStartTime));
        Logger.debug("TAG",
                "\u4e0b\u8f7d\u6587\u4ef6\u5f00\u59cb\u6587\u4ef6=" + fileDownloadStartTime
                + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (fileDownloadStartTime - taskStartTime));
        // Besides the difference from task start, this line also logs fileDownloadEndTime minus
        // fileDownloadStartTime; with 5000 and 8000 that value is 3000.
        Logger.debug("TAG",
                "\u4e0b\u8f7d\u6587\u4ef6\u7ed3\u675f\u65f6\u95f4=" + fileDownloadEndTime
                + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4=" + (fileDownloadEndTime - taskStartTime)
                + ", \u7eaf\u7f51\u7edc\u82b1\u8d39\u65f6\u95f4=" + (fileDownloadEndTime - fileDownloadStartTime));
        Logger.debug("TAG",
                "\u4efb\u52a1\u7ed3\u675f\u65f6\u95f4=" + taskEndTime + ", \u76ee\u524d\u5df2\u82b1\u8d39\u65f6\u95f4="
                + (taskEndTime - taskStartTime));
    }

    // Averages the speed sum over the sampled count, capped at the thread count.
    public float getAvgSpeed() {
        // Example: speedSum 9.0, sampleCount 2 and threadCount 3 divide by 2 and give 4.5; with
        // sampleCount 5 the divisor is 3, giving 3.0.
        int samples = this.sampleCount;
        int threads = threadCount;
        // The division is in float, so a zero divisor does not throw: sampleCount 0 with a
        // positive threadCount gives Infinity, or NaN when speedSum is also 0.
        if (samples < threads) {
            return speedSum / samples;
        }
        return speedSum / threads;
    }

    /**
     * The live map is returned; entries added by the caller stay in this instance.
     */
    public HashMap<String, JSONArray> getDirectDetailMap() {
        return directDetailMap;
    }

    /**
     * The flag is only stored here; isReported returns whatever was last set, false by default.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public int getStatus() {
        return status;
    }

    public void setResumeCount(int resumeCount) {
        this.resumeCount = resumeCount;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public void setBufferSize(long bufferSize) {
        this.bufferSize = bufferSize;
    }

    public long getOverheadTime() {
        return overheadTime;
    }

    public void setDnsOnly(boolean dnsOnly) {
        this.dnsOnly = dnsOnly;
    }

    public long getSlowNodeTime() {
        return slowNodeTime;
    }

    /**
     * Stores the latest speed; this value is separate from speedSum, and only speedSum enters
     * getAvgSpeed.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getDropHostTime() {
        return dropHostTime;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the numerator used by getAvgSpeed; no range check is made, so a negative sum gives a
     * negative average.
     */
    public void setSpeedSum(float speedSum) {
        this.speedSum = speedSum;
    }

    public HashMap<Integer, Long> getPartTimeMap() {
        return partTimeMap;
    }

    public void setConnectRetry(int connectRetry) {
        this.connectRetry = connectRetry;
    }

    public HashMap<Integer, JSONArray> getPartSegmentMap() {
        return partSegmentMap;
    }

    public void setReadRetry(int readRetry) {
        this.readRetry = readRetry;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setDisableFlag(String disableFlag) {
        this.disableFlag = disableFlag;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getRunningCount() {
        return runningCount;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setUseGzip(boolean useGzip) {
        this.useGzip = useGzip;
    }

    public int getTimeoutCount() {
        return timeoutCount;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setDirectDetailEnabled(boolean directDetailEnabled) {
        this.directDetailEnabled = directDetailEnabled;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * getAvgSpeed compares this count with threadCount to pick its divisor, so it should reflect
     * how many values were added into speedSum.
     */
    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public long getTaskEndTime() {
        return taskEndTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public long getHttpDnsEndTime() {
        return httpDnsEndTime;
    }

    /**
     * Changes the cap in getAvgSpeed; with threadCount 0 and sampleCount 0, samples < threads is
     * false and the sum is divided by 0.
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public long getParseEndTime() {
        return parseEndTime;
    }

    public void setTaskEndTime(long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public long getHttpDnsStartTime() {
        return httpDnsStartTime;
    }

    public void setConfigDownloadEndTime(long configDownloadEndTime) {
        this.configDownloadEndTime = configDownloadEndTime;
    }

    public int getRetryMax() {
        return retryMax;
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    public void setFileDownloadEndTime(long fileDownloadEndTime) {
        this.fileDownloadEndTime = fileDownloadEndTime;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public void setHttpDnsEndTime(long httpDnsEndTime) {
        this.httpDnsEndTime = httpDnsEndTime;
    }

    public String getHost() {
        return host;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setParseEndTime(long parseEndTime) {
        this.parseEndTime = parseEndTime;
    }

    public HashMap<String, Long> getHostSpeedMap() {
        return hostSpeedMap;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setConfigDownloadStartTime(long configDownloadStartTime) {
        this.configDownloadStartTime = configDownloadStartTime;
    }

    public HashMap<String, JSONArray> getIpDetailMap() {
        return ipDetailMap;
    }

    public boolean isDnsCacheEnabled() {
        return dnsCacheEnabled;
    }

    public void setFileDownloadStartTime(long fileDownloadStartTime) {
        this.fileDownloadStartTime = fileDownloadStartTime;
    }

    public HashMap<String, Long> getHostConnectTime() {
        return hostConnectTime;
    }

    public boolean isCheckMd5() {
        return checkMd5;
    }

    public void setHttpDnsStartTime(long httpDnsStartTime) {
        this.httpDnsStartTime = httpDnsStartTime;
    }

    public HashMap<String, JSONArray> getBackupDetailMap() {
        return backupDetailMap;
    }

    public boolean isIpDetailEnabled() {
        return ipDetailEnabled;
    }

    public void setParseStartTime(long parseStartTime) {
        this.parseStartTime = parseStartTime;
    }

    public HashMap<String, JSONArray> getHostDetailMap() {
        return hostDetailMap;
    }

    public boolean isSkipCheck() {
        return skipCheck;
    }

    /**
     * Every difference printed by logTimings is measured from this value; while it is still -1,
     * each difference is the phase timestamp plus 1.
     */
    public void setTaskStartTime(long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public boolean isDnsOnly() {
        return dnsOnly;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getConfigPath() {
        return configPath;
    }

    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public void setUseHttpDns(boolean useHttpDns) {
        this.useHttpDns = useHttpDns;
    }

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public boolean isBackupDetailEnabled() {
        return backupDetailEnabled;
    }

    /**
     * Returns -1 unless setTimeoutMs was called.
     */
    public long getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isReported() {
        return reported;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isDirectDetailEnabled() {
        return directDetailEnabled;
    }

    public HashMap<Integer, JSONArray> getPartDetailMap() {
        return partDetailMap;
    }

    public boolean isUseHttpDns() {
        return useHttpDns;
    }

    public HashMap<Integer, Long> getPartSpeedMap() {
        return partSpeedMap;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    /**
     * Returns 0 unless setResumeCount was called; the class does not change it on its own.
     */
    public int getResumeCount() {
        return resumeCount;
    }

    public void setRetryMax(int retryMax) {
        this.retryMax = retryMax;
    }

    public long getBufferSize() {
        return bufferSize;
    }

    public void setSizeLimit(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public float getSpeed() {
        return speed;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public void setCheckMd5(boolean checkMd5) {
        this.checkMd5 = checkMd5;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public int getReadRetry() {
        return readRetry;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    /**
     * The flag is held as the String "false" by default, not as a boolean, so callers compare
     * text.
     */
    public String getDisableFlag() {
        return disableFlag;
    }

    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Defaults to the String "-1", not to a number.
     */
    public String getNetworkId() {
        return networkId;
    }

    public void setIpDetailEnabled(boolean ipDetailEnabled) {
        this.ipDetailEnabled = ipDetailEnabled;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Only stored; nothing in this class reads backupDetailEnabled apart from
     * isBackupDetailEnabled, and the public field can also be assigned directly.
     */
    public void setBackupDetailEnabled(boolean backupDetailEnabled) {
        this.backupDetailEnabled = backupDetailEnabled;
    }
}
