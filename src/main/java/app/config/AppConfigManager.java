/*
 * Singleton with fixed limits: archives expire after 7 days, the size limit is 5 * 1024 = 5120 KB,
 * and uploads may use any network. The class has no setters, so these defaults are what every
 * reader gets.
 */
package app.config;

/**
 * Limits of the crash-archive upload: archives older than getExpire days or larger than
 * getCarrierLimit KB are dropped, and uploads may be held back to Wi-Fi.
 */
public class AppConfigManager {

    private static final AppConfigManager sInstance = new AppConfigManager();

    private long expire = 7;
    private long carrierLimit = 5 * 1024;
    private boolean wifiOnlyUpload = false;

    public static AppConfigManager getInstance() {
        return sInstance;
    }

    public long getExpire() {
        return expire;
    }

    public long getCarrierLimit() {
        return carrierLimit;
    }

    public boolean isWifiOnlyUpload() {
        return wifiOnlyUpload;
    }
}
