/*
 * Static entry point that loads tracking-point definitions from an asset profile, then for each
 * trackEvent builds a parameter map, hands it to the DATracker SDK and queues an ActionLog with
 * ActionLogManager. Setup runs setAppInfo, then initWithConfig or initSimple (context, profile,
 * source config, validation URL), then init (tracker, action-log uploader, user agent). Page
 * events supply a source trail for jump points, and in debug mode each event is also posted to the
 * validation URL on a background executor. All state is static, and the per-event StatPointInfo
 * objects are shared and mutated across calls.
 */
package com.netease.eventstatis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.eventstatis.database.ActionLog;

import com.netease.eventstatis.SourceConfig;
import com.netease.eventstatis.AppUtils;
import com.cydanex.mobidroid.DATracker;
import net.jalvovia.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisManager {
    /**
     * Event key to definition; getPointInfoMap retries loading while this is null or empty.
     */
    private static Map<String, StatPointInfo> pointInfoMap;
    private static SourceConfig sourceConfig;
    private static ParamEncoder paramEncoder;
    private static String validUrl;
    /**
     * Application context, null until initWithConfig receives a context; package-private because
     * MainThreadToast reads it.
     */
    static Context appContext;
    private static String appKey;
    private static String deviceId;
    private static Boolean trueValue = Boolean.TRUE;
    /**
     * Returned by trackEvent for an unknown event key, or for an off-main-thread call in debug
     * mode.
     */
    private static String errorResult = "ERROR";
    private static boolean initialized;
    /**
     * One global flag, not per event: setAbExt arms it, and the next trackEvent of any point with
     * a non-empty abExt sends that abExt and clears it.
     */
    private static boolean abExtPending = false;
    private static String profileFileName;
    private static String appChannel;
    private static String productName;
    private static String productVersion;
    private static String userId;
    /**
     * Last id passed to setUserTypeInfo; a later call with the same id does nothing.
     */
    private static String accountId;
    private static String platform = "android";
    private static String userAgent;
    private static String projectId;
    private static boolean debugMode;
    private static boolean reportUserType = true;
    private static int batchSize = 100;
    /**
     * Page trail; its first entry receives page keys of jump events, and getPageEventsJson
     * serialises at most its first four entries.
     */
    private static volatile LinkedList<PageEvent> pageEvents = new LinkedList();
    /**
     * When non-empty, used as the source value instead of the page trail JSON.
     */
    private static String sourceName = "";
    /**
     * Runs validation UploadTasks so trackEvent does not wait on the network.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Passes a non-empty value to the tracker's setLoginId; null or empty is ignored.
     * NoSuchMethodError is caught so a tracker class without setLoginId only prints a trace.
     */
    public static void setPage(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                StatisManager.getTracker().setLoginId(s);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * debugMode is also read by initTracker, ActionLogManager.init and buildValidateUrl, so set it
     * before initWithConfig and init for it to reach them; the tracker's auto-page flag is updated
     * here only if a tracker already exists.
     */
    public static void setDebug(boolean isDebug) {
        debugMode = isDebug;
        DATracker instance = DATracker.getTracker();
        if (instance != null) {
            instance.setAutoPageEnabled(debugMode);
        }

    }

    /**
     * Forwards the flag to the tracker's setCrashEnabled.
     */
    public static void setNetworkEnabled(boolean isEnabled) {
        StatisManager.getTracker().setCrashEnabled(isEnabled);
    }

    /**
     * Forwards the flag to the tracker's setNetworkEnabled.
     */
    public static void setLogEnabled(boolean isEnabled) {
        StatisManager.getTracker().setNetworkEnabled(isEnabled);
    }

    /**
     * Null or empty maps are ignored; otherwise the map goes to the tracker's event listener.
     */
    public static void setCommonParams(Map<String, String> params) {
        if (isNotEmpty(params)) {
            DATracker instance = StatisManager.getTracker();
            if (instance != null) {
                instance.getEventListener().onEvent(params);
            }

        }
    }

    /**
     * appKey and appChannel go into init's upload header and productName into the tracker and
     * uploader; an empty productVersion is later filled with a device id by getChannel.
     */
    public static void setAppInfo(String name, String key, String channel, String version) {
        productName = name;
        appKey = key;
        appChannel = channel;
        productVersion = version;
    }

    /**
     * Stores the application context, loads the profile and source configuration, and builds the
     * validation URL. A profile whose root is not a JSON object throws JSONException.
     */
    public static void initWithConfig(Context context, String platformAppKey, String projectIdName, String eventPointFileName) throws JSONException {
        projectId = projectIdName;
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        profileFileName = eventPointFileName;
        pointInfoMap = loadPointInfoMap(context, eventPointFileName);
        sourceConfig = loadSourceConfig(context, "StatSourceNameConfig.json");
        validUrl = buildValidateUrl(platformAppKey);
    }

    /**
     * Must run after setAppInfo. It starts the action-log uploader (app id and secret from
     * setAppInfo and initWithConfig) and sets initialized, which the debug validation upload in
     * trackEvent requires. The user agent is built once and then reused.
     */
    public static void init(Context context) {
        DATracker.initDefault(context, productName, getAppKey(context), appChannel);
        initTracker();
        Map<String, String> header = new HashMap();
        header.put("appKey", appKey);
        header.put("channel", appChannel);
        header.put("platform", platform);
        // The header carries appKey, channel and platform to the action-log uploader.
        ActionLogManager.INSTANCE.init(context, debugMode, productName, projectId, new JSONObject(header));
        initialized = true;
        // Built once; later init calls reuse it even if the context changes.
        if (userAgent == null) {
            userAgent = buildUserAgent(context);
        }

    }

    /**
     * Returns -1 when no profile is loaded, errorResult for an off-main-thread call in debug mode
     * or an unknown key, and otherwise flag: the validation JSON in debug mode after init, else an
     * empty string. For a known key the map is built, given action, page and source data, stripped
     * of reserved names, then sent to the tracker and queued as an action log.
     */
    public static String trackEvent(String eventKey, StringPair... params) {
        Map<String, StatPointInfo> infoMap = getPointInfoMap();
        if (checkMapEmpty(infoMap)) {
            return "-1";
        } else {
            StatPointInfo pointInfo = infoMap.get(eventKey);
            if (pointInfo != null && checkPointInfoMissing(eventKey, pointInfo)) {
                return "-2";
            } else if (!AppUtils.isMainThread() && debugMode) {
                (new Handler(Looper.getMainLooper())).post(new MainThreadToast(eventKey));
                return errorResult;
            } else {
                String code;
                // Unknown key: a throwaway definition parses the arguments only to log them;
                // nothing is sent or queued.
                if (pointInfo == null) {
                    pointInfo = new StatPointInfo();
                    pointInfo.eventId = eventKey;
                    Map<String, String> keysMap = pointInfo.buildParams(params);
                    logError("keysMap:" + pointInfo.eventId + " = " + keysMap);
                    return errorResult;
                } else {
                    Map<String, String> keysMap = pointInfo.buildParams(params);
                    // action is always added, as an empty string when the profile gives none.
                    keysMap.put("action", pointInfo.action);
                    code = "";
                    String flag = "";
                    // The encoder sees the caller's parameters plus action, before page, source
                    // and abExt handling; its result is passed as the tracker's code and as the
                    // debug upload label.
                    if (paramEncoder != null) {
                        code = paramEncoder.encode(keysMap);
                    }

                    JSONArray pageStrings = null;
                    if (pageEvents != null) {
                        if (keysMap.isEmpty()) {
                            keysMap = new HashMap();
                        }

                        // Jump points: with an existing page event, the listed page keys are
                        // copied into the first one; with an empty trail, a scene argument creates
                        // a new page event that is appended and filled. Example: empty trail and
                        // scene=home give a one-entry trail, which becomes the source when
                        // sourceName is empty.
                        if (pointInfo.isJump) {
                            if (pageEvents != null && !pageEvents.isEmpty() && pageEvents.getFirst() != null) {
                                fillPageParams(pointInfo, keysMap);
                            } else if (pageEvents != null && pageEvents.isEmpty() && keysMap.containsKey("scene")) {
                                PageEvent p = new PageEvent(keysMap.get("scene"));
                                p.addKey("scene", keysMap.get("scene"));
                                pageEvents.add(p);
                                pointInfo.fillPageParams(p, keysMap);
                            }
                        }

                        pageStrings = getPageEventsJson();
                        if (!TextUtils.isEmpty(sourceName)) {
                            keysMap.put("source", sourceName);
                        } else {
                            keysMap.put("source", pageStrings.toString());
                        }
                    }

                    // Caller arguments named page or jump are dropped from the map.
                    if (keysMap.containsKey("page")) {
                        keysMap.remove("page");
                    }

                    if (keysMap.containsKey("jump")) {
                        keysMap.remove("jump");
                    }

                    // abExt goes out once after setAbExt; otherwise any caller-supplied abExt
                    // argument is removed.
                    if (!TextUtils.isEmpty(pointInfo.abExt) && abExtPending) {
                        keysMap.put("abExt", pointInfo.abExt);
                        abExtPending = false;
                    } else if (keysMap.containsKey("abExt")) {
                        keysMap.remove("abExt");
                    }

                    // The debug validation upload runs before logging and the tracker call; it
                    // overwrites the shared definition's user id, label (with the encoder result)
                    // and source (sourceName, not the map's source entry).
                    if (debugMode && initialized) {
                        flag = sendPointToPlatform(pointInfo, code, sourceName, true, "");
                        if (flag.equals(errorResult)) {
                            return "-3";
                        }
                    }

                    if (debugMode) {
                        logError("keysMap:" + pointInfo.eventId + " = " + keysMap);
                        logError(buildSourceLog(pointInfo.eventId, pageStrings));
                    }

                    DATracker dataTracker = getTracker();
                    if (dataTracker != null) {
                        try {
                            // A digit-only costtime is sent as the duration. A value too large for
                            // int makes parseInt throw, and the empty catch then drops the tracker
                            // call while the action log below is still queued.
                            if (keysMap.containsKey("costtime") && AppUtils.isDigits(keysMap.get("costtime"))) {
                                int costTime = Integer.parseInt(keysMap.get("costtime"));
                                dataTracker.trackEventWithoutExtras(pointInfo.eventId, costTime, pointInfo.category, code, keysMap);
                            } else {
                                dataTracker.trackEventBasic(pointInfo.eventId, pointInfo.category, code, keysMap);
                            }
                        } catch (Exception e) {
                            ;
                        }
                    }

                    // Queued even when no tracker exists, using the final map after reserved names
                    // are removed.
                    ActionLog actionLog = buildActionLog(pointInfo.eventId, pointInfo.category, keysMap);
                    ActionLogManager.INSTANCE.addActionLog(actionLog);

                    return flag;
                }
            }
        }
    }

    /**
     * The user type value is sent as its decimal string.
     */
    public static void setUserType(String userId, UserType type) {
        setUserTypeInfo(userId, Integer.toString(type.getTypeValue()), type.getUserTypeDesc());
    }

    /**
     * Null or empty ids become an empty string. Nothing happens when the id equals the last one,
     * so a changed user type for the same id is not reported; otherwise the id goes to the tracker
     * and, with reportUserType, the type pair is sent through setCommonParams.
     */
    public static void setUserTypeInfo(String userId, String userType, String userTypeDesc) {
        String userIdStr = userId;
        if (TextUtils.isEmpty(userId)) {
            userIdStr = "";
        }

        if (!userIdStr.equals(accountId)) {
            accountId = userIdStr;
            StatisManager.userId = userIdStr;
            DATracker instance = StatisManager.getTracker();
            if (instance != null) {
                instance.setAccountId(userIdStr);
            }

            if (reportUserType) {
                Map<String, String> params = new HashMap();
                params.put("UserType", userType);
                params.put("UserTypeDesc", userTypeDesc);
                setCommonParams(params);
            }

        }
    }

    /**
     * Reads pointInfoMap directly without the lazy reload; an unloaded map or unknown key only
     * logs. Otherwise sets abExt on the shared definition and arms the global pending flag.
     */
    public static void setAbExt(String eventKey, String abExt) {
        if (!checkMapEmpty(pointInfoMap)) {
            StatPointInfo pointInfo = pointInfoMap.get(eventKey);
            if (!checkPointInfoMissing(eventKey, pointInfo)) {
                abExtPending = true;
                pointInfo.abExt = abExt;
            }

        }
    }

    public static void flushCache() {
        StatisManager.getTracker().flush();
    }

    public static boolean isDebug() {
        return debugMode;
    }

    /**
     * Same as initWithConfig with the default profile asset name.
     */
    public static void initSimple(Context context, String platformAppKey, String projectIdName) throws JSONException {
        initWithConfig(context, platformAppKey, projectIdName, "StatProfile.json");
    }

    private static boolean checkMapEmpty(Map<String, StatPointInfo> map) {
        if (map != null && map.size() != 0) {
            return false;
        } else {
            logError("trackEventPoint failed by " + (map == null ? "map is null" : "map is empty"));
            return true;
        }
    }

    /**
     * Requires a non-empty trail, since getFirst throws on an empty LinkedList; trackEvent checks
     * this before calling.
     */
    private static void fillPageParams(StatPointInfo pointInfo, Map<String, String> keysMap) {
        pointInfo.fillPageParams(pageEvents.getFirst(), keysMap);
    }

    /**
     * Parameters are stored as one JSON string only when the map has entries; an entry that fails
     * prints a trace and the rest are kept.
     */
    private static ActionLog buildActionLog(String eventId, String category, Map<String, String> keysMap) {
        ActionLog actionLog = new ActionLog();
        actionLog.setTime(System.currentTimeMillis()).setEventId(eventId).setCategory(category).setUserId(userId).setDeviceId(getDeviceId()).setAppKey(appKey);
        if (keysMap != null && !keysMap.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            Iterator iterator = keysMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = keysMap.get(key);

                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            actionLog.setParams(jsonObject.toString());
        }

        return actionLog;
    }

    private static boolean checkPointInfoMissing(String eventKey, StatPointInfo pointInfo) {
        if (pointInfo == null) {
            logError("sendStatisPointToPlatform failed by info == null,code = " + eventKey);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins each trail entry's scene in list order, e.g. source-by:evt : home << list << ; entries
     * that are not JSON objects are skipped and an empty or null trail yields empty text.
     */
    private static String buildSourceLog(String eventKey, JSONArray list) {
        if (list != null && list.length() != 0) {
            StringBuilder logSb = new StringBuilder("source-by:" + eventKey + " : ");

            for (int i = 0; i < list.length(); ++i) {
                try {
                    JSONObject item = list.getJSONObject(i);
                    String scene = item.optString("scene", "");
                    logSb.append(scene);
                    logSb.append(" << ");
                } catch (JSONException e) {
                    ;
                }
            }

            return logSb.toString();
        } else {
            return "";
        }
    }

    /**
     * A non-empty key is URL-encoded as UTF-8 and appended as a key query parameter, e.g.
     * base?key=abc; an empty key leaves the bare base URL and is logged only in debug mode.
     */
    private static String buildValidateUrl(String platformAppKey) {
        StringBuilder validUrl = new StringBuilder("https://stats.example/pointValid.json");
        if (TextUtils.isEmpty(platformAppKey)) {
            if (debugMode) {
                logError("error,ST平台appkey = " + platformAppKey);
            }
        } else {
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("key", platformAppKey));
            validUrl.append('?');
            validUrl.append(URLEncodedUtils.format(params, "utf-8"));
        }

        return validUrl.toString();
    }

    /**
     * Falls back to the app version name and caches it in appKey, so init's upload header, built
     * right after, sees the same value.
     */
    private static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            appKey = AppUtils.getVersionName(context);
        }

        return appKey;
    }

    /**
     * A loaded configuration with at least one name is reused; a null context or a missing asset
     * returns null.
     */
    private static SourceConfig loadSourceConfig(Context context, String sourceConfigName) throws JSONException {
        if (sourceConfig != null && sourceConfig.getSourceNames() != null && !sourceConfig.getSourceNames().isEmpty()) {
            return sourceConfig;
        } else if (context == null) {
            return null;
        } else {
            sourceConfigName = TextUtils.isEmpty(sourceConfigName) ? "StatSourceNameConfig.json" : sourceConfigName;
            String json = AppUtils.readAsset(context, sourceConfigName);
            if (json != null) {
                sourceConfig = AppUtils.parseConfig(json);
                return sourceConfig;
            } else {
                return null;
            }
        }
    }

    /**
     * Fills an empty productVersion with the stored device id, or the default device id when none
     * is stored, and caches it there; buildUserAgent uses the result.
     */
    private static String getChannel(Context context) {
        if (TextUtils.isEmpty(productVersion)) {
            productVersion = AppUtils.getStoredDeviceId(context);
            if (!TextUtils.isEmpty(productVersion)) {
                return productVersion;
            }

            productVersion = AppUtils.getDefaultDeviceId(context);
        }

        return productVersion;
    }

    /**
     * Cached after the first non-empty result: stored id first, then the default id; both read
     * appContext, which is null before initWithConfig gets a context.
     */
    private static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getStoredDeviceId(appContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = AppUtils.getDefaultDeviceId(appContext);
            }
        }

        return deviceId;
    }

    /**
     * Retries loading on each call while the map is missing; a JSONException is printed and the
     * map stays unchanged, so trackEvent then returns -1.
     */
    private static Map<String, StatPointInfo> getPointInfoMap() {
        if (pointInfoMap == null || pointInfoMap.isEmpty()) {
            try {
                pointInfoMap = loadPointInfoMap(appContext, profileFileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return pointInfoMap;
    }

    /**
     * Each top-level name becomes an event key parsed by StatPointInfo.fromJson; a node that is
     * not an object is logged and skipped. Invalid root JSON throws; a null context or missing
     * asset returns null, and an existing non-empty map is returned as is when a context is given.
     */
    private static Map<String, StatPointInfo> loadPointInfoMap(Context context, String eventPointFileName) throws JSONException {
        if (context == null) {
            return null;
        } else {
            String eventPointFile = TextUtils.isEmpty(eventPointFileName) ? "StatProfile.json" : eventPointFileName;
            if (pointInfoMap != null && !pointInfoMap.isEmpty()) {
                return pointInfoMap;
            } else {
                String json = AppUtils.readAsset(context, eventPointFile);
                if (json != null) {
                    JSONObject root = new JSONObject(json);
                    Map<String, StatPointInfo> infoMap = new HashMap();
                    Iterator its = root.keys();

                    while (its.hasNext()) {
                        String key = (String) its.next();

                        try {
                            JSONObject node = root.getJSONObject(key);
                            StatPointInfo pointInfo = StatPointInfo.fromJson(node);
                            infoMap.put(key, pointInfo);
                        } catch (Exception e) {
                            logError("getPointData error : " + e.getMessage());
                        }
                    }

                    return infoMap;
                } else {
                    return null;
                }
            }
        }
    }

    private static boolean isNotEmpty(Map<String, String> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * Copies the current user id, the encoder result and the source into the shared definition,
     * serialises it and queues the upload; returns that JSON, or empty text when serialisation
     * fails.
     */
    private static String sendPointToPlatform(StatPointInfo info, String lables, String source, boolean urlPost, String... params) {
        info.currentUserId = userId;
        info.label = lables;
        info.source = source;
        String jsonStr;
        try {
            jsonStr = info.toJsonString();
            executor.execute(new UploadTask(validUrl, info.getEventId(), jsonStr, projectId, userAgent));
        } catch (JSONException e) {
            logError("sendStatisPointToPlatform failed by " + e.getMessage());
            jsonStr = "";
        }

        return jsonStr;
    }

    /**
     * At most the first four entries, e.g. a trail of six yields indices 0 to 3.
     */
    public static JSONArray getPageEventsJson() {
        if (pageEvents.size() > 4) {
            List<PageEvent> copyList = pageEvents.subList(0, 4);
            return new JSONArray(copyList);
        } else {
            return new JSONArray(pageEvents);
        }
    }

    private static void logError(String msg) {
        AppUtils.logInfo(msg);
    }

    /**
     * Shape: platform/versionName.versionCode/1.1.0 (channel;model;resolution)
     * (android;osVersion;locale) (package;appChannel), where channel comes from getChannel and so
     * may be a device id.
     */
    private static String buildUserAgent(Context context) {
        if (TextUtils.isEmpty(platform)) {
            platform = "android";
        }

        String version = AppUtils.getVersionName(context) + "." + AppUtils.getVersionCode(context);
        return String.format("%s/%s/%s (%s;%s;%s) (android;%s;%s) (%s;%s)",
                platform, version, "1.1.0", getChannel(context), AppUtils.getDeviceModel(), AppUtils.getScreenResolution(context),
                AppUtils.getOsVersion(), AppUtils.getLocale(), context.getPackageName(), appChannel);
    }

    /**
     * Called right after DATracker.initDefault in init: crash reporting off, auto page tracking
     * follows debugMode, and batchSize is used as the session interval.
     */
    private static void initTracker() {
        DATracker dataTracker = DATracker.getTracker();
        dataTracker.setCrashEnabled(false);
        dataTracker.setAutoPageEnabled(debugMode);
        dataTracker.setDebugMode(true);
        dataTracker.setSessionInterval(batchSize);
    }

    /**
     * Initialises the tracker only; unlike init it skips initTracker, the action-log uploader and
     * the initialized flag.
     */
    public static void setClientInfo(Context context, String projectIdName, String projectVersion, String channel) {
        DATracker.initDefault(context, projectIdName, projectVersion, channel);
    }

    private static DATracker getTracker() {
        return DATracker.getTracker();
    }


}
