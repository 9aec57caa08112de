/*
 * Routes app analytics calls through one shared EventTracker, a DefaultEventTracker built when the
 * class loads. Nothing reaches the tracker until start() has run, except initTracker. start() sets
 * the enabled flag, reads the app's version name and passes the app id, version and channel to
 * initTracker. After that, initSdk, setUserType, flush and trackEvent forward straight to the
 * tracker. trackMapEvent turns a map into StringPair varargs for trackEvent. The two
 * buildExposureJson helpers build a one-element JSON array of string fields with Gson.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.eventstatis.UserType;
import com.netease.eventstatis.StringPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsFacade {
    /**
     * Every static method here uses this one instance, and no method in this class replaces it.
     */
    private static EventTracker tracker = new DefaultEventTracker();
    /**
     * False until start() runs. Before then initSdk, setUserType, flush and trackEvent return
     * without effect, but initTracker is not gated.
     */
    private static boolean enabled = false;

    /**
     * With DefaultEventTracker this runs its full StatisManager setup through initAnalytics.
     */
    public static void initSdk(Activity activity) {

        if (!enabled) {
            return;
        }

        tracker.initSdk(activity);
    }

    public static void setUserType(String uid, UserType userType) {
        if (!enabled) {
            return;
        }

        // Only this forwarder swallows tracker exceptions; flush and trackEvent let them propagate
        // to the caller.
        try {
            tracker.setUserType(uid, userType);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void flush() {
        if (!enabled) {
            return;
        }
        tracker.flush();
    }

    @Deprecated
    public static void trackEvent(String eventName, StringPair... values) {
        if (!enabled) {
            return;
        }

        tracker.trackEvent(eventName, values);
    }

    /**
     * Mutates the caller's map, adding or overwriting "a13DeviceId", so the map must be non-null
     * and mutable. Each entry becomes one StringPair in iteration order, then goes through the gated
     * trackEvent.
     */
    public static void trackMapEvent(String eventName, Map<String, String> maps) {
        maps.put("a13DeviceId", DeviceUtils.getDeId());
        List<StringPair> paramList = new ArrayList<>();
        for (String key : maps.keySet()) {
            String value = maps.get(key);
            StringPair singlePair = new StringPair(key, value);
            paramList.add(singlePair);
        }
        // toArray with a zero-length array allocates a new array of exactly the list's size.
        StringPair[] array = paramList.toArray(new StringPair[0]);
        trackEvent(eventName, array);
    }

    public static void start(Context context) {
        // The flag opens before the version lookup, so a failed lookup still leaves tracking
        // enabled, with the version left as "".
        enabled = true;
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The channel is read from ClientInfoManager.sAppChannel at the moment start runs.
        initTracker(context, "YOUR_MA_APP_ID", version, ClientInfoManager.sAppChannel);
    }

    public static void initTracker(Context context, String appId, String version, String channel) {
        tracker.initTracker(context, appId, version, channel);
    }

    public static String refererTag = "";

    /**
     * A negative moduleIndex becomes ""; pos is always turned into text. Example: ("home",
     * "banner", -1, 2) gives [{"scene":"home","module":"banner","moduleIndex":"","pos":"2"}], with
     * keys in HashMap order.
     */
    public static String buildExposureJson(String scene, String module, int moduleIndex, int pos) {
        List<Map<String, String>> paramList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("scene", scene);
        map.put("module", module);
        if (moduleIndex < 0) {
            map.put("moduleIndex", "");
        } else {
            map.put("moduleIndex", moduleIndex + "");
        }
        map.put("pos", pos + "");
        paramList.add(map);
        return new Gson().toJson(paramList);
    }

    /**
     * Works like buildExposureJson, but algInfo and recId are added only when TextUtils.isEmpty is
     * false for them, so a null or "" value leaves its key out.
     */
    public static String buildExposureJsonWithAlg(String scene, String module, int moduleIndex, int pos, String recId, String algInfo) {
        List<Map<String, String>> paramList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("scene", scene);
        map.put("module", module);
        if (moduleIndex < 0) {
            map.put("moduleIndex", "");
        } else {
            map.put("moduleIndex", moduleIndex + "");
        }
        map.put("pos", pos + "");
        if (!TextUtils.isEmpty(algInfo)) {
            map.put("algInfo", algInfo);
        }
        if (!TextUtils.isEmpty(recId)) {
            map.put("recId", recId);
        }
        paramList.add(map);
        return new Gson().toJson(paramList);
    }
}
