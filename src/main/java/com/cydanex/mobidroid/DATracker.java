/*
 * Serves as a process-wide singleton front end for analytics tracking and A/B-test lookups,
 * turning public calls into numbered Messages posted to a SessionHandler on one shared background
 * HandlerThread, so the work runs off the caller's thread in posting order. The private
 * constructor, reached only through getInstance, stores the app identifiers, opens the experiment
 * disk cache and registers an activity lifecycle tracker that posts resume, pause, foreground and
 * background messages. Experiment values are resolved from a live visual-editor variable first,
 * then the cached variable, then optionally a blocking remote fetch, and values that are not the
 * cache's default marker are reported as internal "da_abtest" events. The visualization crawler is
 * created on demand and torn down when the last started activity stops.
 */
package com.cydanex.mobidroid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.cydanex.mobidroid.abtest.Experiment;
import com.cydanex.mobidroid.abtest.ExperimentAsync;
import com.cydanex.mobidroid.abtest.FloatActionButton;
import com.cydanex.mobidroid.visualization.SessionListener;
import com.cydanex.mobidroid.visualization.ViewCrawler;

import com.cydanex.mobidroid.DeviceInfo;
import app.visual.DelegateContext;
import app.visual.DelegateManager;

import com.cydanex.mobidroid.MainHandlerHolder;
import com.cydanex.mobidroid.SdkInitializer;
import com.cydanex.mobidroid.FloatButtonManager;
import com.cydanex.mobidroid.VisualInitializer;
import com.cydanex.mobidroid.VisualRecorder;
import app.ui.Logger;
import app.visual.PageMatcher;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * <h1>DATracker</h1>.
 */
public final class DATracker {
    /**
     * Started when the class is initialized; every SessionHandler built here shares its looper, so
     * all queued work runs on this one background thread.
     */
    private final static HandlerThread   workerThread = createHandlerThread(SessionHandler.class.getSimpleName());
    /**
     * Stays null until getInstance is called with a non-null context; getTracker reads it without
     * creating anything.
     */
    private volatile static DATracker    instance      = null;
    /**
     * Created lazily by startVisualization and cleared by disconnectVisualization;
     * readVisualVariable ignores visual variables unless this exists and reports ready.
     */
    private                 SessionListener     visualizer;
    @Deprecated
    private DATracker(final Context context, final String appKey, final String appVersion, final String appChannel, boolean autoUpload, boolean sendImmediately, DAClient client) {
        // With a null context every field keeps its default, so the methods that null-check
        // handler quietly do nothing.
        if (context == null) {
            return;
        }
        this.context = context;
        // With an empty key the context is kept but handler, cacheStore, the lifecycle tracker and
        // eventListener are never created, yet getInstance still stores this object as the
        // singleton.
        if (appKey == null ||
            appKey.length() == 0) {
            return;
        }
        // The cache lives in a "mobidroid.abtest" entry under the app cache directory and is
        // shared with SessionHandler and the experiment fetch task.
        cacheStore = new DiskBasedCache(context.getCacheDir() + File.separator + "mobidroid.abtest");
        this.client = client;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.appChannel = appChannel;

        // Binding to the worker looper makes every message posted below run on the background
        // thread rather than the caller's.
        handler = new SessionHandler(context, appKey, appVersion, appChannel, workerThread.getLooper(), autoUpload, sendImmediately, client, cacheStore);

        // Posted before anything else, so message 0 is queued ahead of every later message from
        // this instance.
        handler.sendMessage(handler.obtainMessage(0));

        // Registering on the Application makes the callbacks fire for every activity; the cast
        // requires the application context to be an Application.
        final Application app = (Application)(context.getApplicationContext());
        lifecycleCallbacks = new ActivityLifecycleTracker();
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        VisualInitializer.init(context);
        SdkInitializer.initialize(context);
        // The recorder starts only if the agent's visual flag is already on at construction;
        // turning it on later does not start it here.
        if (AnalyticsAgent.getAgent().isVisualEnabled()) {
            VisualRecorder.getInstance().start(context);
        }

        MainHandlerHolder.setHandler(new Handler(Looper.getMainLooper()));
        // Created last, so getEventListener returns null for an instance whose constructor
        // returned early.
        eventListener = new EventDispatcher();
    }

    private Context    context      = null;
    private DAClient client     = null;
    private Handler    handler      = null;
    private String     appKey       = null;
    private String     appVersion   = null;
    private String     appChannel   = null;
    private ActivityLifecycleTracker lifecycleCallbacks;
    /**
     * Handed out as the live mutable set by getUniqueKeys, with no synchronization.
     */
    private final HashSet<String>    uniqueKeys = new HashSet<>();
    private DiskBasedCache cacheStore;
    EventCallback eventListener;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static HandlerThread createHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name,
                                                 Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return thread;
    }

    /**
     * Accepts a URL only when A/B experiments are enabled and no VTrack URL is set yet; once set,
     * later calls just log until disconnectVisualization clears it.
     */
    private void startAbTestByUrl(String url) {
        if (!AnalyticsAgent.getAgent().isAbExperimentEnabled()) {
            Logger.warn("DA.Experiment", "Cannot start ab test via experiment, please call enableAbExperiment first!");
            return;
        }
        String abUrl = AnalyticsAgent.getAgent().getVTrackServerUrl();
        if (TextUtils.isEmpty(abUrl)) {
            AnalyticsAgent.getAgent().setVTrackServerUrl(url);
            startVisualization();
        } else {
            Logger.warn("DA.Experiment", "VTrackServerUrl has been set already, please restart the app via scanning the QR online.");
        }
    }

    /**
     * Every tracking entry point funnels here; a null or empty key is dropped with a log line, and
     * a negative count is clamped, e.g. num -3 becomes 0, while sum and dur pass through
     * unchanged.
     */
    private void enqueueRecord(final String type,
                               final String key, final int num, final double sum, final double dur,
                               final String seg, final String cat, final Map<String, String> extValue, boolean immediate) {
        if (key == null || key.length() == 0) {
            Logger.info("DA.DATracker", "Invalid event id");
            return;
        }
        // handler is null when the constructor returned early, so the event is dropped silently.
        if (handler == null) return;

        Handler mBacHandler = handler;
        // The record travels as message 4 and is processed later on the worker thread, not before
        // this method returns.
        mBacHandler.sendMessage(
            mBacHandler.obtainMessage(4,
                                      new DAEventRecord(type, key, num < 0 ? 0 : num, sum, dur, seg, cat, extValue, immediate)));
    }

    /**
     * Reports only when the cache knows an experiment for this name; e.g. name "color" with value
     * 3 sends {"$experimentId":…, "$versionId":…, "color":"3"} as internal event "da_abtest".
     */
    private <V> void trackExperimentHit(String name, V defValue) {
        Experiment experiment = cacheStore.findExperiment(name);
        if (experiment != null) {
            Map<String, String> values = new HashMap<>();
            values.put("$experimentId", experiment.getExperimentId());
            values.put("$versionId", experiment.getVersionId());
            values.put(name, String.valueOf(defValue));
            trackInternalEvent("da_abtest", 0, 0, 0, "", "", values, false);
        }
    }

    /**
     * Mutates the caller's map in place and returns false only for a null map, which tells the
     * caller to drop the event.
     */
    private boolean removeNullKeys(Map<String, String> custom) {
        if (custom == null) {
            return false;
        }
        if (custom.containsKey(null)) {
            custom.remove(null);
        }
        return true;
    }

    private void showFloatButton() {
        // Setup runs only while no FloatButtonManager instance exists, so the manager is
        // initialized with the tracker's application context once.
        if (FloatButtonManager.getInstance() == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            float           density = metrics.density;
            FloatButtonManager.init(context);
            FloatActionButton button = new FloatActionButton(context);
            throw null;
        }
    }

    /**
     * Reuses an existing crawler; the server URL is read from the agent, which startAbTestByUrl
     * sets just before calling this.
     */
    private void startVisualization() {
        if (visualizer == null) {
            visualizer = new ViewCrawler(context, appKey);
        }
        visualizer.onText(AnalyticsAgent.getAgent().getVTrackServerUrl());
        visualizer.onClosed();
    }

    /**
     * The first successful call fixes the configuration; later calls ignore their arguments and
     * return the existing instance, and a null context with no instance yields null. Passing the
     * application context keeps no activity reachable from the singleton.
     */
    @Deprecated
    public static DATracker getInstance(final Context context, final String appKey, final String appVersion, final String appChannel, boolean autoUpload, boolean sendImmediately, DAClient client) {
        synchronized (DATracker.class) {
            if (instance == null) {
                synchronized (DATracker.class) {
                    if (instance == null && context != null) {
                        instance = new DATracker((context.getApplicationContext()), appKey, appVersion, appChannel, autoUpload, sendImmediately, client);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns a value only when the agent's visual-variable JSON names this key case-insensitively
     * and the visualizer is ready; e.g. {"variable":"Title","varValue":"Hi"} with key "title"
     * gives "Hi". The cast is unchecked, so a type mismatch appears at the caller's assignment.
     */
    private <V> V readVisualVariable(@NonNull  String key) {
        JSONObject jsonObject = AnalyticsAgent.getAgent().getVisualVariable();
        if(jsonObject != null && visualizer != null && visualizer.isReady()) {
            String varKey = jsonObject.optString("variable");
            if(key.equalsIgnoreCase(varKey)) {
                Object varValue = jsonObject.opt("varValue");
                if (null != varValue) {
                    V value = (V) varValue;
                    return value;
                }
            }
        }
        return null;
    }

    // AB Test Config
    private ExperimentAsync.ExpRequestParam buildExpRequestParam(boolean forceRequest) {
        // With no user id, including when handler is null, the device UDID is used as the request
        // uid.
        String uid = getUserId();
        if (TextUtils.isEmpty(uid)) {
            uid = DeviceInfo.getUdid(context);
        }
        ExperimentAsync.ExpRequestParam param = new ExperimentAsync.ExpRequestParam();
        param.isForce = forceRequest;
        param.uid = uid;
        param.appKey = appKey;
        param.appVersion = appVersion;
        param.appChannel = appChannel;
        return ExperimentAsync.getReqParam(context, param);
    }
    /**
     * Access to global singleton
     */
    @SuppressWarnings("unused")
    public static synchronized DATracker getTracker() {
        if (null == instance) {
            Logger.info("DA.DATracker", "DATracker is not enabled, please call enableTracker first");
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private <V> V fetchExperimentRemote(@NonNull String name) {
        ExperimentAsync task = new ExperimentAsync(cacheStore, client, buildExpRequestParam(false), null);
        task.execute();
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getStoredValue(name);
    }

    @SuppressWarnings("unchecked")
    private <V> V resolveExperimentValue(@NonNull String name, V defValue, boolean runOnce) {
        if(!AnalyticsAgent.getAgent().isAbTestEnabled()) {
            Logger.warn("DA.DATracker", "Please call enableABTest() to enable AB Test first.");
            return defValue;
        }
        V value = readVisualVariable(name);
        if (null == value) {
            value = getStoredValue(name);
        }
        if (runOnce && null == value) {
            value = fetchExperimentRemote(name);
        }

        if (null == value) {
            // also, set a default value
            cacheStore.markVariableDefault(name);
        } else if (!cacheStore.isDefault(value)) {
            trackExperimentHit(name, value);
            defValue = value;
        }
        return defValue;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void disconnectVisualization() {
        if (visualizer != null) {
            visualizer.disconnect();
            AnalyticsAgent.getAgent().setVTrackServerUrl(null);
            visualizer = null;
        }
    }
    /**
     * Should be invoked if tracker in the foreground by default,
     * usually put it in the {@link Activity#onResume()} callback
     */
    public void resumeTracking() {
        if (!isMainThread()) {
            Logger.warn("DA.ThreadException", "resume cannot be called outside main thread.");
            return;
        }

        Handler mBacHandler = handler;
        if (mBacHandler == null) return;
        mBacHandler.sendMessage(mBacHandler.obtainMessage(5));

    }

    @Deprecated
    public void setDebugMode(boolean enabled) {
        Handler mBacHandler = handler;
        mBacHandler.sendMessage(mBacHandler.obtainMessage(15, enabled));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void handleVisualConfig(){
        String visualType = AnalyticsAgent.getAgent().getType();
        if (!TextUtils.isEmpty(visualType)) {
            if ("abtest_visual".equals(visualType)) {
                String subType = AnalyticsAgent.getAgent().getMode();
                if (!TextUtils.isEmpty(subType) &&
                    "config".equals(subType)) {
                    // 可视化配置请求截屏
                    DAScreenSharer.start(context);
                    return;
                }
            } else if ("visual".equals(visualType)) {
                DAScreenSharer.start(context);
                return;
            }
        }
        showFloatButton();
        FloatButtonManager.getInstance().show();
    }

    /**
     * Should be invoked if tracker in the background by default,
     * usually put it in the {@link Activity#onPause()} callback
     */
    public void pauseTracking() {
        if (!isMainThread()) {
            Logger.warn("DA.ThreadException", "close cannot be called outside main thread.");
            return;
        }

        Handler mBacHandler = handler;
        if (mBacHandler == null) return;
        mBacHandler.sendMessage(mBacHandler.obtainMessage(2));
    }

    /**
     * Delegates to the SessionHandler, whose type the constructor guarantees; returns null before
     * a handler exists.
     */
    public String getUserId() {
        Handler mBacHandler = handler;
        if (mBacHandler == null) {
            return null;
        }
        return ((SessionHandler)mBacHandler).getUserId();
    }

    /**
     * Compares thread ids, so it is true only on the main looper's own thread.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * Public events are tagged type "e", internal ones "ie", so SessionHandler can tell them
     * apart.
     */
    private void trackEvent(String key, int num, double sum, double dur, String segment, String cat, Map<String, String> custom, boolean immediate) {
        enqueueRecord("e", key, num, sum, dur, segment, cat, custom, immediate);
    }

    private void trackInternalEvent(String key, int num, double sum, double dur, String segment, String cat, Map<String, String> custom, boolean immediate) {
        enqueueRecord("ie", key, num, sum, dur, segment, cat, custom, immediate);
    }

    @Deprecated
    public static DATracker initDefault(final Context context, final String appKey, final String appVersion, final String appChannel) {
        // Legacy entry point; it becomes a no-op returning the existing instance after the first
        // initialization.
        return initWithCallback(context, appKey, appVersion, appChannel, new DefaultDAClient());
    }

    @Deprecated
    public static DATracker initWithCallback(final Context context, final String appKey, final String appVersion, final String appChannel, DAClient client) {
        // Fixes autoUpload to true and sendImmediately to false.
        return getInstance(context, appKey, appVersion, appChannel, true, false, client);
    }

    @Nullable
    private <V> V getStoredValue(@NonNull String name) {
        Object object = cacheStore.getVariable(name);
        if (null == object) {
            return null;
        }
        return (V)object;
    }

    @SuppressWarnings("unchecked")
    public <V> V getValueOrDefault(@NonNull String name, V defValue) {
        return resolveExperimentValue(name, defValue, false);
    }

    public void setAccountId(String accountId) {
        handler.sendMessage(handler.obtainMessage(10, accountId));
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void flush() {
        Handler mBacHandler = handler;
        mBacHandler.sendMessage(mBacHandler.obtainMessage(11));
    }

    public void setLoginId(String loginId) {
        // sendToTarget posts to handler just like sendMessage elsewhere; no null check is made.
        handler.obtainMessage(39, loginId).sendToTarget();
    }

    @Deprecated
    public DATracker setSessionInterval(int seconds) {
        AnalyticsAgent.getAgent().setSessionInterval(seconds);
        return this;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void startAbTest(@NonNull String url) {
        startAbTestByUrl(url);
    }

    @Deprecated
    public void trackEventWithoutExtras(String key, int num, String segment, String cat, Map<String, String> custom) {
        trackEvent(key, num, 0, 0, segment, cat, custom, false);
    }

    @Deprecated
    public void trackEventForced(String type, String key, int num, double sum, double dur, String segment, String cat, Map<String, String> custom) {
        enqueueRecord(type, key, num, sum, dur, segment, cat, custom, true);
    }

    public void trackEventRecord(String type, String key, int num, double sum, double dur, Map<String, String> custom) {
        // Segment and category are sent as empty strings.
        enqueueRecord(type, key, num, sum, dur, "", "", custom, false);
    }

    @Deprecated
    public void trackEventBasic(String key, String segment, String cat, Map<String, String> custom) {
        trackEventWithoutExtras(key, 0, segment, cat, custom);
    }

    @Deprecated
    public DATracker setAutoPageEnabled(boolean enabled) {
        AnalyticsAgent.getAgent().setAutoPageEnabled(enabled);
        return this;
    }

    @Deprecated
    public DATracker setCrashEnabled(boolean enabled) {
        AnalyticsAgent.getAgent().setCrashEnabled(enabled);
        return this;
    }

    @Deprecated
    public DATracker setNetworkEnabled(boolean enabled) {
        AnalyticsAgent.getAgent().setNetworkEnabled(enabled);
        return this;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Context getContext() {
        return context;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getActivityCount() {
        if (lifecycleCallbacks != null) {
            return lifecycleCallbacks.getCreatedCount();
        }
        return 0;
    }

    /**
     * Measures elapsed time since startTime plus previously accumulated milliseconds; occurTime is
     * fixed at construction while startTime and the accumulation can be reset to resume timing.
     */
    public static class EventTimer {
        private final TimeUnit timeUnit;
        private long occurTime        = System.currentTimeMillis();
        private long startTime        = System.currentTimeMillis();
        private long accumulatedDuration;

        EventTimer(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            this.accumulatedDuration = 0;
        }

        /**
         * returns duration in the timer's unit
         *
         * @return duration in the timer's unit, never negative
         */
        long getDuration() {
            // E.g. started 1500 ms ago with 2000 ms accumulated in SECONDS gives convert(3500 ms)
            // = 3, truncated; a startTime set in the future can go negative and is clamped to 0.
            long duration = timeUnit.convert(System.currentTimeMillis() - startTime + accumulatedDuration,
                                             TimeUnit.MILLISECONDS);
            return duration < 0 ? 0 : duration;
        }

        public long getAccumulatedDuration() {
            return accumulatedDuration;
        }

        public long getOccurTime() {
            return occurTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setAccumulatedDuration(long accumulatedDuration) {
            this.accumulatedDuration = accumulatedDuration;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            // Produces a quoted-key fragment meant to sit inside an enclosing JSON object, not a
            // standalone document.
            return "\"EventTimer\":{"
                   + "\"timeUnit\":" + timeUnit
                   + ", \"occurTime\":" + occurTime
                   + ", \"startTime\":" + startTime
                   + ", \"eventAccumulatedDuration\":" + accumulatedDuration
                   + "}";
        }
    }

    public HashSet<String> getUniqueKeys() {
        return uniqueKeys;
    }

    @TargetApi(14)
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        private int startedCount = 0;
        private int createdCount = 0;

        private DelegateManager visualSession;

        /**
         * Skipped while a visual type is set; otherwise looks up the "%"-prefixed page key and
         * applies its text through one DelegateManager reused across activities until the app goes
         * to background. Any exception is swallowed.
         */
        private void handleVisualExperiment(Activity activity) {
            try {
                // 可视化实验下，不走已有配置的实验
                if (!TextUtils.isEmpty(AnalyticsAgent.getAgent().getType())) {
                    return;
                }

                // 实时页面匹配实验
                if(cacheStore == null) return;

                Map<String, Object> storedVariables = cacheStore.getVariables();
                String key = PageMatcher.getPageKey(activity);
                key = "%" + key;
                if (null == storedVariables || !storedVariables.containsKey(key)) {
                    return;
                }

                // Goes through the singleton and resolveExperimentValue, so A/B testing must be
                // enabled and a hit event is recorded each time.
                String data = DATracker.getTracker().getValueOrDefault(key, "");
                if (TextUtils.isEmpty(data)) return;

                if (null == visualSession) {
                    visualSession = new DelegateManager(new DelegateContext());
                }
                visualSession.getConfig().activity = activity;
                visualSession.applyVariablesText(data);
            } catch (Exception e) {
                Logger.info("DATracker", "handleVisualExp Error");
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            createdCount++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            createdCount--;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resume message is posted before any page experiment is applied.
            resumeTracking();

            handleVisualExperiment(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            pauseTracking();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first started activity signals the foreground; moving from A to B starts B
            // before A stops, so the count goes 1→2→1 without a transition.
            if (++startedCount == 1) {
                Handler mBacHandler = handler;
                mBacHandler.sendMessage(mBacHandler.obtainMessage(20));
                Logger.info("DA.DATracker", "The app comes to the foreground");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The last stop signals the background, then drops the visualization connection and
            // releases the page-experiment session so the next foreground starts fresh.
            if (--startedCount == 0) {
                Handler mBacHandler = handler;
                mBacHandler.sendMessage(mBacHandler.obtainMessage(21));
                Logger.info("DA.DATracker", "The app enters into the background");
                // disconnect the vTrack server
                disconnectVisualization();
                if (null != visualSession) {
                    visualSession.release();
                    visualSession = null;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // unused
        }

        public int getCreatedCount() {
            return createdCount;
        }
    }

    public SessionHandler getDataHandler() {
        // Returns null when the constructor returned early.
        return (SessionHandler) handler;
    }

    public interface EventCallback {
        /**
         * @param eventProperties The collected properties as a map
         */
        void onEvent(Map<String, String> eventProperties);
    }

    private class EventDispatcher implements EventCallback {

        @Override
        public void onEvent(Map<String, String> eventProperties) {
            // A null map is dropped; otherwise null keys are stripped in place and the same map
            // object, uncopied, is posted to the worker thread as message 28.
            if (!removeNullKeys(eventProperties)) {
                return;
            }
            handler.sendMessage(handler.obtainMessage(28, eventProperties));
        }
    }

    public EventCallback getEventListener() {
        return eventListener;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public SessionListener getVisualizer() {
        return visualizer;
    }

    public interface ReadyCallback {
        void onReady();
    }
}
