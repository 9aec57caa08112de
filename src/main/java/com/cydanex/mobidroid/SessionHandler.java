/*
 * Receives numbered messages on a supplied Looper and turns them into analytics work: opening,
 * closing and resuming sessions, building and storing events, tracking login state, keeping super
 * properties, sending profile events and starting uploads. Each message is first offered to
 * ProcessMessageRouter, and the switch in handleMessage runs only when the router does not take
 * it. Events are built as JSON strings carrying the session uuid, user id, last known location
 * and, for "e" events, the super properties, and saveEvent then passes them to the worker
 * UploadHandler or stores them in MetricsDatabase and runs uploadByStrategy. Uploads are prepared
 * inside a database transaction that sets the uploading flag, and the finished data goes to
 * UploadHandler as message 0, while messages 6 and 7 clear the flag again. The eventTimers and
 * superProperties maps are locked on every access because public methods can reach them from other
 * threads.
 */
package com.cydanex.mobidroid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cydanex.mobidroid.abtest.ConfigAsync;
import com.cydanex.mobidroid.abtest.ExperimentAsync;
import com.cydanex.mobidroid.utils.Pair;
import com.cydanex.mobidroid.visualization.SessionListener;

import com.cydanex.mobidroid.DeviceInfo;
import com.cydanex.mobidroid.JsonPayloads;
import com.cydanex.mobidroid.ThreadPools;
import com.cydanex.mobidroid.UploadHandler;

import ipc.ProcessMessageRouter;
import app.ui.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionHandler extends Handler {
    private static final String TAG = "DA.SessionHandler";

    private Context context;
    private String appKey;
    private String appVersion;
    private String appChannel;
    /**
     * Changed through message 15; when true, going to the background and opening a fresh session
     * in resumeSession both start uploadEvents at once.
     */
    boolean autoUpload;
    /**
     * Changed through message 16; when true, uploadEvents gives up unless DeviceInfo reports the
     * network type as exactly "wifi".
     */
    boolean sendOnWifi;
    /**
     * The empty string means no user is logged in. login turns null or empty input into "", so
     * after the constructor this field is never null unless initialize reads a null-free value
     * from the database.
     */
    private String userId;
    /**
     * Stays null until the first openSession; a resume within 60 seconds keeps the old value, so
     * events after such a resume stay in the earlier session.
     */
    private String sessionUuid;
    /**
     * Sent as the previous screen in each da_screen event; it is "" for the first screen.
     */
    private String lastScreenName;
    /**
     * Both times are whole seconds (milliseconds divided by 1000); sessionEndTime stays 0 until
     * the first closeSession, so an early resume always opens a new session.
     */
    private long sessionStartTime;
    private long sessionEndTime;
    private String campaignSource;
    private String campaignContent;
    /**
     * Only openSession and a short resume set this to true, and only closeSession sets it back to
     * false.
     */
    private boolean sessionOpened;
    /**
     * Keeps a second upload from starting while one is running. uploadEvents sets it, and it is
     * cleared when preparation fails, when messages 6 or 7 arrive, or when any message throws
     * inside handleMessage.
     */
    private boolean uploading;

    /**
     * Written by startLocationUpdates and by the listener callbacks, and read by enrichEvent and
     * trackEvent to fill in coordinates; it keeps its old value when no new fix arrives.
     */
    private Location lastLocation = null;
    private LocationManager locationManager = null;

    private DAClient daClient;
    private DiskBasedCache cacheStore;
    private Handler eventHandler;
    /**
     * Milliseconds of the last upload started by the interval strategy; starting at 0 means the
     * first check passes whenever the interval is shorter than the current time.
     */
    private long lastIntervalUploadTime = 0L;

    /**
     * Timers started by startTimer, keyed by event id; trackEvent removes the timer for its event
     * id and reads its duration.
     */
    private final Map<String,DATracker.EventTimer> eventTimers;
    /**
     * Merged into every "e" event and saved to the database as JSON after each change, so
     * initialize can load them again.
     */
    private final Map<String,String> superProperties;
    /**
     * Static, so one worker thread is shared by every SessionHandler, and its looper runs every
     * UploadHandler these instances create.
     */
    private final static HandlerThread workerThread = DATracker.createHandlerThread(UploadHandler.class.getSimpleName());

    /**
     * The constructor touches no database. Stored user id and super properties stay empty until
     * message 0 runs initialize.
     */
    public SessionHandler(Context context, String appKey, String appVersion, String appChannel, Looper looper, boolean autoUpload, boolean sendOnWifi, DAClient daClient, DiskBasedCache cacheStore) {
        super(looper);
        this.context = context;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.appChannel = appChannel;
        this.autoUpload = autoUpload;
        this.sendOnWifi = sendOnWifi;
        this.userId = "";
        this.lastScreenName = "";
        this.sessionOpened = false;
        this.uploading = false;
        this.daClient = daClient;
        this.cacheStore = cacheStore;
        // Upload and network work is handed to this handler so that it runs on the worker thread
        // and not on this handler's looper.
        this.eventHandler = new UploadHandler(this, workerThread.getLooper(), daClient);
        this.eventTimers = new HashMap<String, DATracker.EventTimer>();
        this.superProperties = new HashMap<String, String>();
    }

    /**
     * Any Throwable from a case is caught below, so one bad message cannot stop later ones from
     * being handled.
     */
    @Override
    public void handleMessage(Message message) {
        // The base Handler.handleMessage does nothing, so this call has no effect on the flow.
        super.handleMessage(message);
        // When the router reports that it took the message, none of the local cases run for it.
        if (ProcessMessageRouter.getInstance().route(context, message)) {
            Logger.debug("abc", "Sending^^^ type: " + message.what);
            return;
        }
        Logger.debug("abc", "Handle msg in main process. type: " + message.what);

        try {
            // The cases are not in numeric order; codes 0 to 40 map to the methods below, and any
            // code that is not listed falls through to the log line after the switch.
            switch (message.what) {
                case 0:
                    this.initialize();
                    return;
                case 1:
                    this.openSession();
                    return;
                case 2:
                    this.closeSession();
                    return;
                case 5:
                    this.resumeSession();
                    return;
                case 3:
                    this.uploadEvents();
                    return;
                case 6:
                    // Message 6 deletes the metrics already sent and then clears the uploading
                    // flag so that the next uploadEvents can start.
                    MetricsDatabase.getInstance(context).clearUploadedMetrics();
                    Logger.info(TAG, "Uploaded data is deleted from db");
                    setUploading(false);
                    return;
                case 7:
                    // Message 7 only clears the flag, so the events already marked with a metrics
                    // id stay in the database.
                    this.setUploading(false);
                    return;
                case 8:
                    this.trackActivation();
                    return;
                case 9:
                    MetricsDatabase.getInstance(context).setActivated();
                    Logger.info(TAG, "Mark app as activated");
                    return;
                case 37:
                    MetricsDatabase.getInstance(context).setAppActivated();
                    Logger.info(TAG, "Mark app as app_activated");
                    return;
                case 10:
                    // message.obj is cast directly; an object of another type throws
                    // ClassCastException, which the catch block below logs.
                    String userId = (String) message.obj;
                    this.login(userId);
                    Logger.info(TAG, "Login as " + userId);
                    return;
                case 11:
                    this.logout();
                    Logger.info(TAG, "Login out");
                    return;
                case 12:
                    String beginMissionId = (String) message.obj;
                    this.trackMissionStart(beginMissionId);
                    Logger.warn(TAG, "Mission " + beginMissionId + " began");
                    return;
                case 13:
                    final String missionId = (String) message.obj;
                    this.trackMissionAccomplished(missionId);
                    Logger.warn(TAG, "Mission " + missionId + " accomplished");
                    return;
                case 14:
                    // The cast to Pair is unchecked, so wrong element types only fail when first
                    // and second are used.
                    Pair<String, String> missionFailed = (Pair<String, String>) message.obj;
                    final String failedMissionId = missionFailed.first;
                    this.trackMissionFailed(missionFailed.first, missionFailed.second);
                    Logger.warn(TAG, "Mission " + failedMissionId + " failed");
                    return;
                case 4:
                    // Message 4 carries a DAEventRecord whose fields are unpacked into trackEvent;
                    // its mustInSession flag can cause the event to be dropped when no session is
                    // open.
                    DAEventRecord event = (DAEventRecord) message.obj;
                    String dataType = event.getDataType();
                    String eventId = event.getEventId();
                    Integer costTime = event.getCostTime();
                    Double latitude = event.getLatitude();
                    Double longitude = event.getLongitude();
                    String category = event.getCategory();
                    String label = event.getLabel();
                    Map<String, String> attributes = event.getAttributes();
                    boolean mustInSession = event.isMustInSession();
                    this.trackEvent(dataType, eventId, costTime, latitude, longitude, category, label, attributes, mustInSession);
                    return;
                case 17:
                    Pair<Double,Double> locationInfo = (Pair<Double, Double>) message.obj;
                    // The coordinates are used as given unless both are exactly 0.0, in which case
                    // trackEvent replaces them with lastLocation.
                    this.trackEvent("ie", "da_location", 0, locationInfo.first, locationInfo.second, "", "", null, false);
                    return;
                case 18:
                    String screenName = (String) message.obj;
                    Map<String, String> attributes1 = new HashMap<String, String>();
                    attributes1.put("screenName", screenName);
                    attributes1.put("lastScreenName", lastScreenName);
                    // The field is updated before the event is built, so the next screen event
                    // reports this screen as its lastScreenName.
                    lastScreenName = screenName;
                    this.trackEvent("ie", "da_screen", 0, 0.0, 0.0, "", "", attributes1, false);
                    return;
                case 19:
                    Pair<String, TimeUnit> eventUnit = (Pair<String, TimeUnit>) message.obj;
                    // Starting a timer for an id that already has one replaces the old timer and
                    // loses its elapsed time.
                    startTimer(eventUnit.first, eventUnit.second);
                    return;
                case 20:
                    onAppActive();
                    return;
                case 21:
                    onAppBackground();
                    return;
                case 22:
                    clearEventTimers();
                    return;
                case 23:
                    Map<String, String> superProperties = (Map<String, String>) message.obj;
                    this.registerSuperProperties(superProperties);
                    return;
                case 24:
                    Map<String, String> superProperties2 = (Map<String, String>) message.obj;
                    this.registerSuperPropertiesOnce(superProperties2);
                    return;
                case 25:
                    String superProperty = (String) message.obj;
                    this.unregisterSuperProperty(superProperty);
                    return;
                case 26:
                    this.clearSuperProperties();
                    return;
                case 15:
                    // setAutoUpload takes a Boolean and unboxes it, so a null obj throws
                    // NullPointerException and reaches the catch block.
                    Boolean autoUpload = (Boolean) message.obj;
                    this.setAutoUpload(autoUpload);
                    Logger.info(TAG, "Set auto upload on as " + autoUpload);
                    return;
                case 16:
                    Boolean sendOnWifi = (Boolean) message.obj;
                    this.setSendOnWifi(sendOnWifi);
                    Logger.info(TAG, "Set send on wifi on as " + sendOnWifi);
                    return;
                case 29:
                    Pair<String, String> single = (Pair<String, String>) message.obj;
                    // Messages 29 and 28 send profile_set events, and messages 31 and 30 send
                    // profile_set_once events, for a single pair or a whole map.
                    this.sendProfileSet(single.first, single.second, "profile_set");
                    return;
                case 28:
                    Map<String, String> profileMap = (Map<String, String>) message.obj;
                    this.sendProfileSetMap(profileMap, "profile_set");
                    return;
                case 31:
                    Pair<String, String> single2 = (Pair<String, String>) message.obj;
                    this.sendProfileSet(single2.first, single2.second, "profile_set_once");
                    return;
                case 30:
                    Map<String, String> profileMap2 = (Map<String, String>) message.obj;
                    this.sendProfileSetMap(profileMap2, "profile_set_once");
                    return;
                case 32:
                    String prop = (String) message.obj;
                    this.unsetProfile(prop);
                    return;
                case 33:
                    this.deleteProfile();
                    return;
                case 34:
                    Pair<Double, Map<String, String>> cost = (Pair<Double, Map<String, String>>) message.obj;
                    this.trackCharges(cost.first, cost.second);
                    return;
                case 35:
                    this.clearCharges();
                    return;
                case 36:
                    JSONObject object = (JSONObject) message.obj;
                    this.trackProfileSuperProperties(object);
                    return;
                case 38:
                    this.enrichEvent((String) message.obj);
                    return;
                case 39:
                    this.setCampaignSource((String) message.obj);
                    return;
                case 40:
                    this.setCampaignContent((String) message.obj);
                    return;
                default:
                    break;
            }
            // Reached only from the default branch; every listed case returns first.
            Logger.info(SessionHandler.class.getName(),
                    String.format("Can't handle this message：%d", message.what));

        } catch (Throwable e) {
            // The uploading flag is cleared for any failure, including messages that have nothing
            // to do with uploads, so an exception during upload preparation cannot leave it stuck.
            Logger.info(TAG, "Exception occurs, name: " + e.toString() + " reason: " + e.getLocalizedMessage());
            this.setUploading(false);
        }
    }

    /**
     * Message 38 completes an already encoded event and stores it. The time in milliseconds
     * becomes whole seconds, so 5500 gives occurTime 5, and a missing "time" gives 0. For dataType
     * "e" the super properties are merged into the parsed attributes. Location, user, session,
     * persisted time, app key, device fields and the debug mark are then written into the object,
     * replacing any values of the same name, before the text is passed to saveEvent.
     */
    @SuppressWarnings("unchecked")
    private void enrichEvent(String event) throws JSONException {
        JSONObject object = new JSONObject(event);
        String dataType = object.optString("dataType");
        long occurTime = object.optLong("time") / 1000;

        if ("e".equals(dataType)) {
            // optString gives "" when "attributes" is absent, so events without attributes are
            // still rebuilt with the super properties.
            String attributesStr = object.optString("attributes");
            HashMap<String, Object> source = new HashMap<String, Object>();

            JsonPayloads.jsonToObjectMap(attributesStr, source);
            // The lock matches the register and unregister methods, which change the map and can
            // be called from other threads.
            synchronized (superProperties) {
                JsonPayloads.mergeObjectMap(superProperties, source, false);
            }
            object.put("attributes", new JSONObject(source));
        }
        // When no fix has been seen, the latitude and longitude keys are left as the input had
        // them.
        if (this.lastLocation != null) {
            double latitude = this.lastLocation.getLatitude();
            double longitude = this.lastLocation.getLongitude();
            object.put("latitude", latitude);
            object.put("longitude", longitude);
        }
        object.put("userId", userId);
        object.put("occurTime", occurTime);
        object.put("sessionUuid", sessionUuid);
        long persistedTime = MetricsDatabase.getInstance(context).getPersistedTime();
        object.put("persistedTime", persistedTime);
        object.put("appKey", appKey);
        object.put("sdkType", DeviceInfo.getPlatform());
        object.put("sdkVersion", DeviceInfo.getSdkVersion());
        object.put("deviceUdid", DeviceInfo.getUdid(context));
        object.put("deviceModel", DeviceInfo.getModel());
        object.put("deviceOs", DeviceInfo.getOsName());
        object.put("devicePlatform", DeviceInfo.getDeviceType(context));
        object.put("deviceOsVersion", DeviceInfo.getOsVersion());

        if( AnalyticsAgent.getAgent().isDebug() ) {
            object.put("isDebug", "1");
        }
        String jsonString = object.toString();

        // The trailing newline keeps events stored through this path separated, one per line.
        String data = jsonString + "\n";

        saveEvent(data);
    }

    /**
     * Track User Profile
     */
    private void trackProfile(JSONObject properties) throws JSONException {
        // Profile changes travel as an "ie" event named da_user_profile, with the whole property
        // object stored as one string attribute, "$userProfile". Because the type is not "e",
        // super properties are never added to it.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("$userProfile", properties.toString());
        this.trackEvent("ie", "da_user_profile", 0, 0.0, 0.0, "", "", attributes, false);
    }

    /**
     *  保存该事件，判断是否实验事件，选择上传策略
     * @param event encoded json event
     */
    private void saveEvent(String event) {
        // Three routes are tried in order. With remote A/B on and a ready visualizer, the event
        // only goes to UploadHandler and is never stored. In debug mode it is sent to the remote
        // debug path, and it is stored and checked by the upload strategy only when upload
        // debugging is also on. In all other cases it is stored and the strategy decides about
        // uploading.
        SessionListener visualizer = DATracker.getTracker().getVisualizer();
        if( AnalyticsAgent.getAgent().isRemoteAbEnabled() && visualizer != null && visualizer.isReady()) {
            Logger.info("DA.Experiment", "Event is prepared for remote ab test:\n" + event);
            this.sendRemoteAbEvent(event);
        } else if (AnalyticsAgent.getAgent().isDebug()) {
            this.sendRemoteDebugEvent(event);
            if (AnalyticsAgent.getAgent().isUploadDebugging()) {
                Logger.debug(TAG, "isDebuggingUpload");
                MetricsDatabase.getInstance(context).saveEvent(event);
                uploadByStrategy();
            }
        } else {
            // 把事件存入本地数据库
            MetricsDatabase.getInstance(context).saveEvent(event);
            uploadByStrategy();
        }
    }

    /**
     * Gives the device udid when no user is logged in, so experiment requests always carry some
     * id.
     */
    private String resolveUid() {
        String uid = getUserId();
        if( TextUtils.isEmpty(uid) ) {
            uid = DeviceInfo.getUdid(context);
        }
        return uid;
    }

    private void sendRemoteAbEvent(String event) {
        // sendMessage returns false when the worker looper is exiting, which the else branch only
        // logs, so the event is lost in that case.
        if (eventHandler.sendMessage(eventHandler.obtainMessage(4, event))) {
            Logger.info(TAG, "Sending ab Remote Debug Event ...");
        } else {
            Logger.info(TAG, "Failed to start sending ab Remote Debug Event");
        }
    }

    private void sendRemoteDebugEvent(String event) {
        // Debug events go to UploadHandler as message 2, while the A/B path uses 4, activation
        // uses 1 and uploads use 0.
        if (eventHandler.sendMessage(eventHandler.obtainMessage(2, event))) {
            Logger.info(TAG, "Sending Remote Debug Event ...");
        } else {
            Logger.info(TAG, "Failed to start sending Remote Debug Event");
        }
    }

    void initialize() {
        // Only the main process loads state. In any other process userId and super properties stay
        // empty and the cache is not loaded.
        if( !ProcessMessageRouter.getInstance().isMainProcess(context) ) {
            return;
        }
        Logger.info(TAG, "Initializing ...");
        MetricsDatabase.getInstance(context).setAppKey(appKey);
        /**
         * read userId from db
         */
        String userId = MetricsDatabase.getInstance(context).getUserId();
        // Both a null value and the literal text "null" from the database are ignored, and the
        // user id stays "".
        if (userId != null && !"null".equals(userId)) {
            this.userId = userId;
            Logger.info(TAG, "read userId from db: " + userId);
        }
        /**
         * read super properties from db
         */
        JsonPayloads.jsonToStringMap(MetricsDatabase.getInstance(context).getSuperProperties(), superProperties);
        Logger.info(TAG, "read SuperProperties from db: " + JsonPayloads.mapToJson(superProperties));

        // Experiment and config data cached on disk are loaded after the user id, so later
        // requests can use both.
        cacheStore.loadFromDisk();
    }

    void openSession() {
        Logger.info(TAG, "Begin to open session");
        // Opening twice is ignored, so the session uuid and start time do not change until a
        // close.
        if (this.isSessionOpened()) {
            Logger.info(TAG, "Session is already opened, abort");
            return;
        }
        final MetricsDatabase db = MetricsDatabase.getInstance(context);
        // Above 5000000, as measured by getDatabaseSize, no session is opened. sessionOpened stays
        // false, and events that must be in a session are dropped until a later open succeeds.
        if (db.getDatabaseSize() > 5000000L) {
            Logger.info(TAG, "Database is over size, abort open");
            return;
        }
        // closeSession only queues its event. Here, at the next real open, it is moved into the
        // event table, and if saving fails it is put back in the queue for the next attempt.
        String lastCloseEvent = db.popLastCloseEvent();
        if (null != lastCloseEvent) {
            if (!db.saveEvent(lastCloseEvent) ) {
                Logger.info(TAG, "Failed to save the queued close session event to db, restore it to queue");
                MetricsDatabase.getInstance(context).setLastCloseEventJson(lastCloseEvent);
            }
            Logger.info(TAG, "Queued close session event is saved to db");
        }

        // The last start time, the session counter and the start event are committed together. If
        // anything throws before setTransactionSuccessful, endTransaction rolls all of them back
        // and sessionOpened stays false.
        db.beginTransaction();
        try {
            long lastSessionStartTime = db.getLastSessionStart();
            this.sessionStartTime = System.currentTimeMillis() / 1000;

            MetricsDatabase.getInstance(context).setLastSessionStart(this.sessionStartTime);

            long sessionNumber = MetricsDatabase.getInstance(context).incrementSessionNumber();

            // A new uppercase random uuid is made for every real open; a short resume reuses the
            // previous one.
            String uuid = UUID.randomUUID().toString().toUpperCase();
            this.sessionUuid = uuid;

            // This is measured from the previous session's start. For a previous start of 1000 and
            // a new start of 1600 it gives 600, and it is 0 when no earlier start was stored.
            long secsFromLastSessionEnd = lastSessionStartTime > 0 ? this.sessionStartTime - lastSessionStartTime  : 0;

            String openSessionEvent = JsonPayloads.buildSessionStartJson(uuid, this.userId, this.sessionStartTime, sessionNumber, secsFromLastSessionEnd, 0.0, 0.0);
            Logger.info(TAG, "Open session event is generated as: \n" + openSessionEvent);
            MetricsDatabase.getInstance(context).saveEvent(openSessionEvent);

            MetricsDatabase.getInstance(context).setTransactionSuccessful();
            this.setSessionOpened(true);
            Logger.info(TAG, "Finish openning session");
        } finally {
            MetricsDatabase.getInstance(context).endTransaction();
        }
    }

    void closeSession() {
        Logger.info(TAG, "Begin to close session");
        if (!this.isSessionOpened()) {
            Logger.info(TAG, "Session is not opened, abort");
            return;
        }
        // Seconds, read by resumeSession to decide whether the next resume continues this session.
        this.sessionEndTime = System.currentTimeMillis() / 1000;

        String closeSessionEvent = JsonPayloads.buildSessionCloseJson(this.sessionUuid, this.sessionStartTime, this.sessionEndTime, this.userId, 0.0, 0.0);

        Logger.info(TAG, "Close session event is generated as:\n" + closeSessionEvent);
        // The close event is not stored as a normal event here. It waits in the queue so that a
        // resume within 60 seconds can throw it away, and otherwise the next openSession stores
        // it.
        if (MetricsDatabase.getInstance(context).setLastCloseEventJson(closeSessionEvent)) {
            Logger.info(TAG, "Close session is queued to db");
            Logger.info(TAG, "Finish closing session");
        } else {
            Logger.info(TAG, "Failed to close session");
        }
        // The flag is cleared even when queuing fails, so the session counts as closed either way.
        this.setSessionOpened(false);
    }

    void trackActivation() {

        // Once message 9 has marked the app as activated, no more activation messages are sent.
        if (MetricsDatabase.getInstance(context).isActivated()) {
            Logger.info(TAG, "This App has already been activated, abort");
            return;
        }

        String campaignInfo = JsonPayloads.buildDeviceInfoJson(context, appKey, appVersion, appChannel);
        Logger.info(TAG, "Generate campaign info as " + campaignInfo);
        // An empty or null device info payload is never sent.
        if (campaignInfo == null || campaignInfo.length() == 0) {
            Logger.info(TAG, "Campaign info is invalid, abort");
            return;
        }

        // The activation payload goes to UploadHandler as message 1; this method does not set the
        // activated mark itself.
        if (eventHandler.sendMessage(eventHandler.obtainMessage(1, campaignInfo))) {
            Logger.info(TAG, "Sending activation message ...");
        } else {
            Logger.info(TAG, "Failed to start sending activation message");
        }
    }

    private void setCampaignSource(String cSource) {
        // Read by uploadEvents when it builds the report header, so a value set here applies from
        // the next upload on.
        this.campaignSource = cSource;
    }

    private void setCampaignContent(String cContent) {
        this.campaignContent = cContent;
    }

    void uploadEvents() {
        Logger.info(TAG, "Begin to upload");
        // Returns early while an earlier upload is still marked as running; the flag is cleared by
        // message 6, message 7 or a failure.
        if (this.isUploading()) {
            Logger.info(TAG, "Uploading is already in progress, abort");
            return;
        }
        if (this.sendOnWifi && !DeviceInfo.getNetworkType(context).equals("wifi")) {
            Logger.info(TAG, "Cancel uploading because wifi is not on, abort");
            return;
        }
        final MetricsDatabase db = MetricsDatabase.getInstance(context);
        // With no events waiting, no header row is made and the upload counter does not move.
        if (0 >= db.countPendingEvents()) {
            Logger.info(TAG, "No marked for uploading events exists, abort");
            return;
        }

        boolean prepared = false;

        // All preparation happens in one transaction: the flag is set, the upload counter is
        // raised, a header row is saved and the pending events are tagged with its id. If the
        // header save gives -1 or the tagging fails, the transaction is not marked successful, so
        // the counter and rows roll back and the flag is cleared.
        db.beginTransaction();
        try {
            this.setUploading(true);
            long uploadNumber = MetricsDatabase.getInstance(context).incrementUploadNumber();
            Logger.info(TAG, "Upload number is increased to " + Long.toString(uploadNumber));

            long persistedTime = MetricsDatabase.getInstance(context).getPersistedTime();
            long uploadTime = System.currentTimeMillis() / 1000;
            String headData = JsonPayloads.buildAppReportJson(uploadNumber, persistedTime, uploadTime, this.appKey, this.appVersion, this.appChannel, this.campaignSource, this.campaignContent, context);
            long metricsId = MetricsDatabase.getInstance(context).saveHeadMetrics(headData, uploadNumber);

            // saveHeadMetrics uses -1 to mean the row was not written.
            prepared = (metricsId != -1);
            if (!prepared) {
                Logger.info(TAG, "Failed to save metrics to db");
            }
            Logger.info(TAG, "Save metrics to db with metrics id: " + Long.toString(metricsId));

            if (prepared) {
                prepared = MetricsDatabase.getInstance(context).attachMetricsId(metricsId);
                Logger.info(TAG, "Mark events with metrics id " + Long.toString(metricsId));
            }
            if (prepared) {
                db.setTransactionSuccessful();
            } else {
                Logger.info(TAG, "Failed to prepare uploading, rollback");
                this.setUploading(false);
            }
        } finally {
            db.endTransaction();
        }
        if (!prepared) {
            return;
        }
        // The pending data is read only after the commit, so it contains the events just tagged
        // with the new metrics id.
        String data = MetricsDatabase.getInstance(context).readPendingMetrics();
        Logger.info(TAG, "Generate json string for uploading:\n" + data);
        String remoteUrl = AnalyticsAgent.getAgent().getReportUrl();
        // When the agent has no report URL configured, the fixed default endpoint below is used.
        if (TextUtils.isEmpty(remoteUrl)) {
            remoteUrl = "https://stats.example" + "/statistics/log/app/upload.json";
        }
        Pair<String, String> params = new Pair<String, String>(data, remoteUrl);
        // 上报各种事件到服务端
        if (eventHandler.sendMessage(eventHandler.obtainMessage(0, params))) {
            Logger.info(TAG, "Finish preparing, launch real uploading ...");
        } else {
            Logger.info(TAG, "Failed to launch real uploading, abort");
            this.setUploading(false);
        }
    }

    void trackMissionAccomplished(String missionId) {
        // Mission events use the names da_s_mission, da_c_mission and da_f_mission and type "ie",
        // so super properties are not merged into them.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("missionId", missionId);
        this.trackEvent("ie", "da_c_mission", 0, 0.0, 0.0, "", "", attributes, false);
    }

    void trackMissionStart(String missionId) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("missionId", missionId);
        this.trackEvent("ie", "da_s_mission", 0, 0.0, 0.0, "", "", attributes, false);
    }

    /**
     * The failure reason is sent as given; a null reason is passed straight into the attribute
     * map.
     */
    void trackMissionFailed(String failedMissionId,String reason) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("missionId", failedMissionId);
        attributes.put("reason", reason);
        this.trackEvent("ie", "da_f_mission", 0, 0.0, 0.0, "", "", attributes, false);
    }

    void login(String loginId) {
        String oldId = this.userId;

        // A null or empty login id becomes "", which is the same as being logged out.
        this.userId = TextUtils.isEmpty(loginId) ? "" : loginId;

        MetricsDatabase.getInstance(context).setUserId(this.userId);
        // The login event is built after the field changes, so it already carries the new user id.
        this.trackEvent("ie", "da_u_login", 0, 0.0, 0.0, "", "", null, false);
        // A real change of user also sends da_u_signup; for example, "" to "u1" sends oldUserId ""
        // and newUserId "u1". It then clears the cache before requesting experiments, while
        // logging in again as the same user only requests experiments.
        if( !oldId.equals(this.userId) ) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("oldUserId", oldId);
            attributes.put("newUserId", this.userId);
            this.trackEvent("ie", "da_u_signup", 0, 0.0, 0.0, "", "", attributes, false);

            // clear cache & reload experiments
            this.cacheStore.clear();
            this.requestExperiments();
        } else {
            // only reload experiments
            this.requestExperiments();
        }
    }

    void logout() {
        // The logout event is built before the id is cleared, so it still carries the outgoing
        // user.
        this.trackEvent("ie", "da_u_logout", 0, 0.0, 0.0, "", "", null, false);
        this.userId = "";
        MetricsDatabase.getInstance(context).setUserId(this.userId);

        // clear cache & reload experiments
        this.cacheStore.clear();
        this.requestExperiments();
    }

    public void startTimer(String eventId, TimeUnit timeUnit) {
        // EventTimer is created with the unit here; trackEvent later reads its duration and occur
        // time.
        synchronized (eventTimers) {
            DATracker.EventTimer eventTimer = new DATracker.EventTimer(timeUnit);
            eventTimers.put(eventId, eventTimer);
            Logger.info(TAG, String.format("trackTimer is called fot event with id = %s.", eventId));
        }
    }
    /**
     * Moves every timer's start time to now, so that time spent in the background, already saved
     * by onAppBackground, is not counted again. It then restarts location updates and checks
     * whether config and experiments need refreshing.
     */
    protected void onAppActive() {
        // restart event timers
        synchronized (eventTimers) {
            try {
                Set<Map.Entry<String, DATracker.EventTimer>> entries = eventTimers.entrySet();
                for (Map.Entry<String, DATracker.EventTimer> entry : entries) {
                    if (entry != null) {
                        DATracker.EventTimer eventTimer = entry.getValue();
                        if( eventTimer != null ) {
                            eventTimer.setStartTime(System.currentTimeMillis());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.info(getClass().getSimpleName(), "appBecomeActive error:" + e.getMessage());
            }
        }

        if (AnalyticsAgent.getAgent().isLocationEnabled()) {
            this.startLocationUpdates();
        }

        /**
         * 重要：App激活时，检查配置更新策略
         */
        // check policy
        long now = System.currentTimeMillis();
        // Each check subtracts the stored time from the current time in milliseconds and compares
        // the result with the agent's interval.
        long configUpdateTime = AnalyticsAgent.getAgent().getConfigUpdateTime();
        long uploadConfigTime = AnalyticsAgent.getAgent().getLastUploadTime();
        long configUpdateInterval = AnalyticsAgent.getAgent().getConfigUpdateInterval();
        long uploadConfigInterval = AnalyticsAgent.getAgent().getUploadInterval();

        // The config refresh runs on the shared ThreadPools executor and not on this handler's
        // looper.
        if( now - configUpdateTime  > configUpdateInterval ) {
            // refresh config
            new ConfigAsync(cacheStore, daClient, appKey).executeOnExecutor(ThreadPools.getExecutor());
        }
        if( now - uploadConfigTime > uploadConfigInterval ) {
            // reload experiments
            this.requestExperiments();
        }
    }

    /**
     * Adds the time since each timer's last start to its total and moves the start to now. For
     * example, a total of 2000 with a start at 10000 and the current time 13000 becomes 5000. It
     * then stops location updates and, when autoUpload is on, uploads at once.
     */
    protected void onAppBackground() {
        // pause event timers
        synchronized (eventTimers) {
            try {
                Set<Map.Entry<String, DATracker.EventTimer>> entries = eventTimers.entrySet();
                for (Map.Entry<String, DATracker.EventTimer> entry : entries) {
                    if (entry != null) {
                        DATracker.EventTimer eventTimer = entry.getValue();
                        if( eventTimer != null ) {
                            long eventAccumulatedDuration = eventTimer.getAccumulatedDuration() + System.currentTimeMillis() - eventTimer.getStartTime();
                            eventTimer.setAccumulatedDuration(eventAccumulatedDuration);
                            eventTimer.setStartTime(System.currentTimeMillis());
                            Logger.info(TAG,String.format("EventTimer: eventId = %s, eventAccumulatedDuration = %d",
                                    entry.getKey(),
                                    eventAccumulatedDuration));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.info(getClass().getSimpleName(), "appEnterBackground error:" + e.getMessage());
            }
        }

        if (AnalyticsAgent.getAgent().isLocationEnabled()) {
            this.stopLocationUpdates();
        }

        // 重要：切换后台时自动上报数据
        if (this.autoUpload) {
            this.uploadEvents();
        }
    }

    public void clearEventTimers() {
        synchronized (eventTimers) {
            // Every running timer is dropped, so later events with those ids get no timer-based
            // cost time.
            eventTimers.clear();
            Logger.info(TAG, "all TrackTimers are cleared.");
        }
    }
    /**
     * Later values replace earlier ones for the same key, and a null value is stored as the text
     * "null". The whole map is then saved as JSON. A null argument changes nothing and writes
     * nothing.
     */
    public void registerSuperProperties(Map<String, String> superProperties) {
        synchronized (this.superProperties) {
            if( superProperties != null ) {
                for (String key : superProperties.keySet()) {
                    if( key == null ) {
                        key = "null";
                    }
                    String value = superProperties.get(key);
                    if( value == null ) {
                        value ="null";
                    }
                    this.superProperties.put(key, value) ;
                }
                String json = JsonPayloads.mapToJson(this.superProperties);
                MetricsDatabase.getInstance(context).setSuperProperties(json);
                Logger.info(TAG, "SuperProperties are registered: " + json);
            }
        }
    }

    public void registerSuperPropertiesOnce(Map<String, String> superProperties) {
        synchronized (this.superProperties) {
            if( superProperties != null ) {
                for (String key : superProperties.keySet()) {
                    if( key == null ) {
                        key = "null";
                    }
                    // Keys that are already present are kept as they are; the map is still saved
                    // even when nothing new was added.
                    if( this.superProperties.containsKey(key) ) {
                        continue;
                    }
                    String value = superProperties.get(key);
                    if( value == null ) {
                        value ="null";
                    }
                    this.superProperties.put(key, value) ;
                }
                String json = JsonPayloads.mapToJson(this.superProperties);
                MetricsDatabase.getInstance(context).setSuperProperties(json);
                Logger.info(TAG, "SuperProperties are registered Once: " + json);
            }
        }
    }

    public void unregisterSuperProperty(String propertyKey) {
        synchronized (this.superProperties) {
            // The database is written only when the key was present, so removing an unknown key
            // does nothing.
            if( this.superProperties.containsKey(propertyKey) ) {
                this.superProperties.remove(propertyKey);
                String json = JsonPayloads.mapToJson(this.superProperties);
                MetricsDatabase.getInstance(context).setSuperProperties(json);
                Logger.info(TAG,
                        String.format("%s in SuperProperties is unregistered: %s ", propertyKey, json));
            }
        }
    }

    public void clearSuperProperties() {
        synchronized (superProperties) {
            this.superProperties.clear();
            // "{}" is saved so that initialize loads an empty map next time.
            MetricsDatabase.getInstance(context).setSuperProperties("{}");
            Logger.info(TAG, "SuperProperties are cleared: {}");
        }
    }

    ///////////////////////////////////////////////////////
//                Profile
///////////////////////////////////////////////////////
    void sendProfileSet(String Key, String value, String type) throws JSONException {
        // $type is put first, so a key that is itself "$type" replaces the type value.
        JSONObject properties = new JSONObject();
        properties.put("$type", type);
        properties.put(Key, value);
        this.trackProfile(properties);
    }

    void sendProfileSetMap(Map<String,String> profiles, String type) throws JSONException {
        // $type is put after the map entries are copied, so it replaces any "$type" entry in the
        // caller's map.
        JSONObject properties = new JSONObject(profiles);
        properties.put("$type", type);
        this.trackProfile(properties);
    }

    void unsetProfile(String Key) throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$type", "profile_unset");
        // An empty value goes with profile_unset for the named property.
        properties.put(Key, "");
        this.trackProfile(properties);
    }

    void deleteProfile() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$type", "profile_delete");
        this.trackProfile(properties);
    }

    public void trackCharges(double charges, Map<String,String> detailProperties) throws JSONException {
        JSONObject properties = new JSONObject(detailProperties);
        properties.put("$type", "profile_charges");
        // $amount is the given value, and $time is the current time in milliseconds, not seconds.
        properties.put("$amount", charges);
        properties.put("$time", System.currentTimeMillis());
        this.trackProfile(properties);
    }

    public void clearCharges() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$type", "profile_charges_clear");
        this.trackProfile(properties);
    }


    void trackProfileSuperProperties(JSONObject properties) throws JSONException {
        // This adds $type to the caller's JSONObject itself, so the caller sees the change.
        properties.put("$type", "profile_common");
        Logger.info(TAG, "ProfileSuperProperties are updated: " + properties.toString());
        this.trackProfile(properties);
    }
///////////////////////////////////////////////////////
//                Profile End
///////////////////////////////////////////////////////

    void resumeSession() {
        // A resume within 60 seconds of the last close, with no open session, continues the old
        // session. For an end at 1000 and a current time of 1045 the gap is 45, so the old uuid is
        // kept and the queued close event is thrown away. At 1100 the gap is 100, so a new session
        // opens, storing the queued close first, and an upload follows if autoUpload is on.
        Logger.info(TAG, "Begin to resume session");
        if (this.isSessionOpened()) {
            Logger.info(TAG, "Session is already opened, abort");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long secsFromLastSessionEnd = now - this.sessionEndTime;
        if (secsFromLastSessionEnd <= 60L) {
            this.setSessionOpened(true);
            MetricsDatabase.getInstance(context).setLastCloseEventJson(null);
            Logger.info(TAG, "Resume decides to reopen the session, queued closed session event is removed.");
        } else {
            Logger.info(TAG, "Resume decides to open a new session");
            this.openSession();
            if (this.autoUpload) {
                this.uploadEvents();
            }
        }
    }

    public void requestExperiments() {
        // Nothing is requested while experiments are turned off in the agent.
        if (!AnalyticsAgent.getAgent().isExperimentEnabled()) {
            return;
        }

        // 重要：构造实验请求参数
        ExperimentAsync.ExpRequestParam reqParam = new ExperimentAsync.ExpRequestParam();
        reqParam.uid = this.resolveUid();
        reqParam.appKey  = this.appKey;
        reqParam.appVersion = this.appVersion;
        reqParam.appChannel = this.appChannel;
        // getReqParam may return a different object, and that result is the one sent.
        reqParam = ExperimentAsync.getReqParam(this.context, reqParam);

        // 重要：提交实验请求到服务器
        new ExperimentAsync(cacheStore, daClient, reqParam, null).execute();
    }

    void trackEvent(final String dataType, final String eventId, int costTime, double latitude, double longitude, final String category, final String label, Map<String, String> attributes, boolean mustInSession) {
        // Events that need a session are dropped while none is open, including while openSession
        // refuses to open because the database is too large.
        if (mustInSession && !this.isSessionOpened()) {
            Logger.info(TAG, "Session is not opened, abort");
            return;
        }
        DATracker.EventTimer timer = null;
        // The timer is removed even when an explicit costTime is given, so a timer is used at most
        // once.
        if (eventId != null) {
            synchronized (eventTimers) {
                timer = eventTimers.get(eventId);
                eventTimers.remove(eventId);
            }
        }
        long occurTime = System.currentTimeMillis();
        // The timer's duration and occur time are used only when the caller passed 0. For example,
        // costTime 1500 is kept, and the timer is discarded.
        if( costTime == 0 && timer != null) {
            // read cost time and occur time from the timer
            costTime = (int)timer.getDuration();
            occurTime = timer.getOccurTime();
        }
        Map<String,String> attrMap = new HashMap<String, String>();
        // The caller's attributes are copied into a new map, so merging super properties never
        // changes the caller's map.
        JsonPayloads.mergeStringMap(attributes,attrMap, true);

        // dataType must not be null, because equals is called on it directly.
        if( dataType.equals("e") ) {
            synchronized(superProperties) {
                JsonPayloads.mergeStringMap(superProperties, attrMap, false);
            }
        }
        // Only the exact pair 0.0, 0.0 is replaced with the last fix; a real coordinate of 0.0
        // paired with another value is kept.
        if( latitude == 0.0 && longitude == 0.0 && lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
        //add internal property costtime
        if( costTime > 0 && !attrMap.containsKey("costtime") ) {
            attrMap.put("costtime",String.valueOf(costTime));
        }
        String eventJson = JsonPayloads.buildEventJson(dataType, eventId, this.sessionUuid,occurTime, costTime,
                                                       this.userId, latitude, longitude, category, label, attrMap);
        this.saveEvent(eventJson);
    }


    void setAutoUpload(Boolean enabled) {
        // A null Boolean throws here on unboxing.
        this.autoUpload = enabled;
    }

    void setSendOnWifi(Boolean enabled) {
        this.sendOnWifi = enabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    void setSessionOpened(boolean sessionOpened) {
        this.sessionOpened = sessionOpened;
    }

    boolean isSessionOpened() {
        return sessionOpened;
    }

    boolean isUploading() {
        return uploading;
    }

    void setUploading(boolean uploading) {
        this.uploading = uploading;
        // Logged at warn level so that flag changes can be seen in the logs.
        Logger.warn(TAG, "setUploadingOn: " + uploading);
    }

    /**
     * PackageManager returns 0 for a granted permission, so this returns only when both coarse and
     * fine location are denied. GPS is used first, with updates at least 15000 ms and 10 m apart.
     * Network updates, at 1000 ms and 10 m, are also requested when GPS is missing or has no last
     * known fix, so both providers can end up registered.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        if( (context.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName()) != 0) &&
                (context.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName()) != 0) ){
            return;
        }

        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if( locationManager == null ) {
            return;
        }

        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // requestLocationUpdates without a looper argument uses the calling thread's looper,
            // so callbacks arrive on this handler's looper when called from onAppActive.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 15, 10, locationListener);

            Logger.info(SessionHandler.TAG, "Location service is provided by gps");
        }
        if ((location == null) && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //网络定位
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, locationListener);
            Logger.info(SessionHandler.TAG, "Location service is provided by network");
        }

        // Without any last known fix, the previous lastLocation is kept.
        if( location != null ) {
            lastLocation = location;
        }
    }

    /**
     * Uses the same permission check as startLocationUpdates, then removes the listener from every
     * provider and drops the manager so that another call returns early.
     */
    @SuppressLint("MissingPermission")
    public void stopLocationUpdates() {
        if( (context.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName()) != 0) &&
                (context.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName()) != 0) ){
            return;
        }

        if( locationManager == null ) {
            return;
        }

        locationManager.removeUpdates(locationListener);
        locationManager = null;
        Logger.info(SessionHandler.TAG, "Location service is stopped.");
    }

    private LocationListener locationListener = new LocationListener() {

        // Only non-null fixes replace lastLocation, which is read by later trackEvent and
        // enrichEvent calls.
        @Override
        public void onLocationChanged(Location location) {
            // Called when a new location is found.
            if( location != null ) {
                lastLocation = location;
            }

            Logger.info(LocationListener.class.getSimpleName(), "onLocationChanged is called");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.info(LocationListener.class.getSimpleName(), "onStatusChanged is called. provider: " + provider + ", status: " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.info(LocationListener.class.getSimpleName(), "onProviderEnabled is called: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.info(LocationListener.class.getSimpleName(), "onProviderDisabled is called: " + provider);
        }
    };

    /**
     * With batching on and more stored events than the batch size, the upload runs at once on this
     * thread. Otherwise, with the interval strategy on, an upload is posted as message 3 at most
     * once per interval: with an interval of 30000, a last upload at 100000 and the current time
     * 120000, the 20000 gap is skipped, but at 130000 it is sent. With neither strategy on, events
     * wait for background or resume uploads.
     */
    void uploadByStrategy() {
        long count = MetricsDatabase.getInstance(context).getEventCount();
        if(AnalyticsAgent.getAgent().isBatchStrategyEnabled() && count > AnalyticsAgent.getAgent().getBatchSize()) {
            Logger.info(TAG, "upload by batch strategy");
            this.uploadEvents();
        }
        else if(AnalyticsAgent.getAgent().isIntervalStrategyEnabled()) {
            long count_interval = AnalyticsAgent.getAgent().getIntervalMillis();

            long now = System.currentTimeMillis();
            if ((now - this.lastIntervalUploadTime) < count_interval) {
                Logger.info(TAG, "upload Stop By interval strategy: " + count_interval);
                return;
            }
            // The upload is posted to this handler instead of being called here, so it runs after
            // the current message is done, and the time is recorded even if uploadEvents later
            // gives up.
            this.sendMessage(this.obtainMessage(3));
            this.lastIntervalUploadTime = now;
            Logger.info(TAG, "upload by interval strategy");
        }
    }
}
