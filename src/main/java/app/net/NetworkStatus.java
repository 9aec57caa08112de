/*
 * Singleton that reads NetWorkUtils' status string on every call. Only "wifi" and "mobile" count
 * as online, so any other value, null included, means offline.
 */
package app.net;

import com.netease.a13.base.util.NetWorkUtils;

/**
 * Whether the device is online and whether it is on mobile data (from the base NetWorkUtils).
 */
public class NetworkStatus {

    private static final NetworkStatus sInstance = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return sInstance;
    }

    public boolean isNetworkAvailable() {
        String status = NetWorkUtils.getNetWorkStatus();
        return "wifi".equals(status) || "mobile".equals(status);
    }

    public boolean isMobileNetwork() {
        return "mobile".equals(NetWorkUtils.getNetWorkStatus());
    }
}
