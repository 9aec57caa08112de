/*
 * Implements EventTracker on the static StatisManager API. initSdk calls initAnalytics, which
 * resolves the channel, the device id and the version name and then configures StatisManager in a
 * fixed sequence. trackEvent first tags the event with userId when that field is non-empty, then
 * sends the event. The result of sending goes to FloatWindowLogger.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.eventstatis.UserType;
import com.netease.eventstatis.StringPair;
import com.netease.eventstatis.StatisManager;

import app.media.UserSession;

public class DefaultEventTracker implements EventTracker {
    /**
     * Static, so every instance shares it; initAnalytics fills it from
     * ClientInfoManager.sAppChannel only when it is null or empty, so a value set earlier in the
     * package is kept.
     */
    static String channel;

    @Override
    public void trackEvent(String eventName, StringPair... values) {
        // StatisManager.setAbExt runs only when userId is non-empty. StatisManager.trackEvent runs for every event, and its result
        // goes to FloatWindowLogger, which prints only when enabled.
        if (!TextUtils.isEmpty(userId)) {
            StatisManager.setAbExt(eventName, userId);
        }
        FloatWindowLogger.printToFloatWindow(StatisManager.trackEvent(eventName, values));
    }

    private String userId = "";

    public void initAnalytics(Activity activity, boolean showLog) {
        long current = System.currentTimeMillis();

        if (TextUtils.isEmpty(channel)) {
            channel = ClientInfoManager.sAppChannel;
        }

        String deId = DeviceUtils.getDeId();

        PackageManager manager = activity.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // App info and the debug flag are set before initSimple and init run.
        StatisManager.setAppInfo("YOUR_EVENT_APP_ID", version, channel, deId);
        StatisManager.setDebug(UserSession.statisDebug);
        // An exception from StatisManager.initSimple is swallowed so the remaining calls still run.
        try {
            StatisManager.initSimple(activity, "YOUR_PRODUCT_ID", "YOUR_APP_SECRET");
        } catch (Exception ignore) {
        }

        StatisManager.init(activity);
        // Runs after init. Network stays off, and logging follows the same UserSession.statisDebug
        // flag as setDebug.
        StatisManager.setNetworkEnabled(false);
        StatisManager.setLogEnabled(UserSession.statisDebug);
        // The device id is also used as the page value.
        StatisManager.setPage(deId);
    }

    @Override
    public void initTracker(Context context, String appId, String version, String channel) {
        // Sets client info only; it does not run initAnalytics, so initSdk is still needed for the
        // full setup.
        StatisManager.setClientInfo(context, appId, version, channel);
    }

    @Override
    public void setUserType(String uid, UserType userType) {
        StatisManager.setUserType(uid, userType);
    }

    @Override
    public void initSdk(Activity activity) {
        initAnalytics(activity, false);
    }

    @Override
    public void flush() {
        StatisManager.flushCache();
    }
}
