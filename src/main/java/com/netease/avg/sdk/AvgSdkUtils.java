/*
 * Connects a script game engine to the Android host. The engine sends string commands, each with a
 * request id and JSON parameters, into cpp2SDKWithCmdHandler, which parses them with the shared
 * Gson and handles them in one of four ways: inline, on a single-thread data pool, by posting
 * EventBus events, or by calling AvgSdkCore callbacks. Replies go back through callBackToNative,
 * usually wrapped by buildSimpleResponse. Resource requests enter through avgHttpHandler:
 * httpRequest serves config and scene data and fileRequest serves files, and each first looks for
 * a cached copy in the done resource directory before fetching. A TimeoutRunnable keyed by request
 * id races each answer, and DownloadTask attempts write to the temp directory, check the result
 * and rename it into the done directory under the names the lookups compute. All state is static,
 * so init must run first, initGameInfo must create the pools before commands arrive, and
 * stopPreloadGame tears the pools down again.
 */
package com.netease.avg.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.A13PayParamBean;
import com.netease.a13.base.bean.AdShowResponseBean;
import com.netease.a13.base.bean.AvgGlobalAdLogBean;
import com.netease.a13.base.bean.AvgHttpCallBackBean;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.bean.EngienAppInfoBean;
import com.netease.a13.base.bean.EngineLoadingBean;
import com.netease.a13.base.bean.FileDamagedBean;
import com.netease.a13.base.bean.GameFrameBean;
import com.netease.a13.base.bean.GetSaveInfoBean;
import com.netease.a13.base.bean.HttpParamBean;
import com.netease.a13.base.bean.HttpResponseBean;
import com.netease.a13.base.bean.LeftSlideBackBean;
import com.netease.a13.base.bean.LocalStorageBean;
import com.netease.a13.base.bean.LocalStorageParam;
import com.netease.a13.base.bean.NativePreloadBean;
import com.netease.a13.base.bean.PayMethodBean;
import com.netease.a13.base.bean.PlayGameLogBean;
import com.netease.a13.base.bean.ReportCrashBean;
import com.netease.a13.base.bean.ReportFrameBean;
import com.netease.a13.base.bean.ReportLoadingBean;
import com.netease.a13.base.bean.SDKLoginBean;
import com.netease.a13.base.bean.SaveArchiveBean;
import com.netease.a13.base.bean.SavePlayRecordBean;
import com.netease.a13.base.bean.ShareInfoBean;
import com.netease.a13.base.bean.ShareParamBean;
import com.netease.a13.base.bean.ShareResultBean;
import com.netease.a13.base.bean.ShowRealNameParam;
import com.netease.a13.base.bean.SpecialNameBean;
import com.netease.a13.base.bean.VideoUrlBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.event.ChargeEvent;
import com.netease.a13.base.event.EngineExitGameEvent;
import com.netease.a13.base.event.EngineFailDialogEvent;
import com.netease.a13.base.event.EngineLoadFinishedEvent;
import com.netease.a13.base.event.GamePlayFinishEvent;
import com.netease.a13.base.event.OpenNativeAppEvent;
import com.netease.a13.base.event.PlayVideoFinishEvent;
import com.netease.a13.base.event.SdkLoginChangeEvent;
import com.netease.a13.base.event.SdkShowPlatformMenuEvent;
import com.netease.a13.base.event.ShareImgEvent;
import com.netease.a13.base.event.ShareResultEvent;
import com.netease.a13.base.event.ShowRealNameAuthEvent;
import com.netease.a13.base.event.ShowYouthDialogEvent;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.net.SslUtils;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.NetWorkUtils;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.util.ToastUtil;
import com.netease.a13.base.util.XThreadPoolExecutor;
import com.netease.a13.base.view.ForbidDialog;
import com.netease.a13.base.view.LoadingDialog;
import com.netease.avg.sdk.activity.NativePlayGameActivity;
import com.netease.avg.sdk.manager.GamePlayLogManager;
import com.netease.avg.sdk.view.GameShareView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.AvgEngineApi;

import com.netease.avg.sdk.callback.LoginCallback;
import com.netease.avg.sdk.callback.TokenCallback;

import engine.launch.LocalStorage;

import dialogs.ShareDialog;

import org.greenrobot.eventbus.EventBus;

import engine.launch.EngineLauncher;

/**
 * Holds only static members, and every method reads the activity, handler and pools that init and
 * initGameInfo set. Several command paths test the pools and handler for null and then fall back
 * to running inline or skip the work, so the order of those two setup calls matters.
 */
public class AvgSdkUtils {
    /**
     * Game id set by initGameInfo. It is part of the scene and config cache keys and is stamped
     * onto every frame, loading and crash record written here.
     */
    public static int mGameId;
    /**
     * Uploads pending loading records, but only when the device has some network. It is posted 5 s
     * after init and again 2 s after every 30th reportLoading call.
     */
    private static Runnable mReportLoadingRunnable;
    /**
     * Uploads pending frame records when a network exists. It is posted 5 s after init and again 2
     * s after every 20th avgGameFrameLog call.
     */
    private static Runnable mReportFrameRunnable;
    /**
     * Created in init on the calling thread's looper. Timeouts, delayed preloads, the replay
     * watchdog and the share dialog step are all posted here, so it must exist before
     * avgHttpHandler, preloadResource or getVideoUrl run.
     */
    private static Handler mHandler;
    /**
     * Download pool for DownloadTask: six fixed threads over a priority queue, whose execute
     * overload also takes the url type. initGameInfo replaces it and stopPreloadGame sets it to
     * null, after which fileRequest cannot start downloads.
     */
    public static XThreadPoolExecutor pool;
    /**
     * Preload pool with three core threads that grows to five once its bounded queue of 20 is
     * full. After that, DiscardOldestPolicy silently drops the oldest queued job to admit the new
     * one rather than throwing.
     */
    private static ThreadPoolExecutor sPreloadPool;
    /**
     * A single worker, so save, storage, frame and loading commands run one at a time in
     * submission order. With 20 jobs waiting, a new one evicts the oldest queued job.
     */
    private static ThreadPoolExecutor sDataOperatingPool;
    public static ForbidDialog sForbidDialog;
    /**
     * Time of the last accepted show request; showForbidDialog ignores repeats within 500 ms of
     * it.
     */
    public static long sLastShowing;
    /**
     * Activity stored by init and used for string resources and network checks.
     * buildSimpleResponse reads it, so every success reply depends on init having run.
     */
    private static Activity sActivity;
    /**
     * Sent as JSON for the avgPayMethod command. initGameInfo fills it with one default DataBean
     * and stopPreloadGame sets it to null.
     */
    public static PayMethodBean mPayMethodBean;
    /**
     * Pending watchdog from rePlayGame, kept so that a new call or stopRePlayGame can unpost it.
     */
    private static Runnable mRePlayRunnable;
    public static ShareDialog sDialog;
    /**
     * Reset to false each time shareGameImg builds its dialog, and set to true when the share goes
     * out through the wx, wxp or line buttons.
     */
    public static boolean sShareGameWX;
    private static LoadingDialog mLoadingDialog;
    /**
     * Timeouts pending for avgHttpHandler requests. Entries compare equal by request id, so
     * contains and remove match any entry with the same id, and callBackToNative removes the entry
     * when the answer is sent.
     */
    private static List<TimeoutRunnable> mTimeoutRunnableList = Collections.synchronizedList(new ArrayList<TimeoutRunnable>());
    /**
     * Set by setLeftSlideExitGame from the engine's setLeftSlideExitGame command.
     */
    public static boolean sCanLeftSlideBack;
    private static Runnable mCheckRunnable;
    /**
     * Set to true by reportCrash after a crash record has been written.
     */
    public static boolean doCrash = false;
    /**
     * Game version from initGameInfo. It is part of every cache key, so each version computes its
     * own file names for scene and config data.
     */
    private static int mGameVersion = 0;
    /**
     * Loading records written since the last scheduled upload; reaching 30 triggers one.
     */
    private static int mLoadingNum = 0;

    public static Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Starts background fetches for the listed sources. It skips null entries, empty sources,
     * sources without http in them, and urls already downloading.
     */
    public static void preloadFile(List<NativePreloadBean.UrlsBean> urlsBeans) {
        if (urlsBeans != null && urlsBeans.size() > 0) {
            for (NativePreloadBean.UrlsBean urlsBean : urlsBeans) {
                if (urlsBean != null && !TextUtils.isEmpty(urlsBean.getSrc()) && urlsBean.getSrc().contains("http")) {
                    if (mTaskingUrlList != null && !mTaskingUrlList.contains(urlsBean.getSrc())) {
                        // Each fetch gets a fresh session id as its request id and url type 2, and
                        // no timeout. Type 2 means no reply goes to the engine and RenameFile
                        // keeps any existing destination.
                        fileRequest(CommonUtil.getShareSessionBig(), urlsBean.getSrc(), 2, null);
                    }
                }
            }
        }
    }

    /**
     * Builds the save answer used when storage is full: status 500, with the localized
     * insufficient-storage text as data. It needs sActivity from init.
     */
    public static String saveGameNoMemory() {
        SaveArchiveBean saveArchiveBean = new SaveArchiveBean();
        saveArchiveBean.setStatus(500);
        saveArchiveBean.setData(sActivity.getString(R.string.insufficient_phone_storag));
        return mGson.toJson(saveArchiveBean);
    }


    /**
     * Must run before anything else. It stores the activity, builds the handler on the current
     * thread's looper, schedules the first frame and loading uploads at 5 s, and schedules the
     * crash pass at 6 s.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        mHandler = new Handler();
        mReportLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Offline, nothing is uploaded and this runnable does not reschedule itself; a
                // later trigger posts it again.
                if (NetWorkUtils.getNetWorkType(sActivity) != NetWorkUtils.NetWorkType.NONE) {
                    GamePlayLogManager.getInstance().doLoadingReport();
                }
            }
        };
        mReportFrameRunnable = new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.getNetWorkType(sActivity) != NetWorkUtils.NetWorkType.NONE) {
                    GamePlayLogManager.getInstance().doFrameLogReport();
                }
            }
        };
        mHandler.postDelayed(mReportFrameRunnable, 5000);
        mHandler.postDelayed(mReportLoadingRunnable, 5000);
        //异常
        mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                // The crash pass reads and writes files, so it runs on a new thread rather than on
                // the handler thread. Unless AvgSdkCore.quickOpening is set, the playing flag and
                // the last game id are reset afterwards, and any exception ends the pass silently.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doCrash();
                            // With quickOpening set, the playing flag and last game id are left as
                            // they were.
                            if (!AvgSdkCore.quickOpening) {
                                TextInfoUtil.setAppIsPlaying(false);
                                TextInfoUtil.setLastGameId(0);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }).start();
            }
        }, 6000);
    }

    /**
     * Sets the game id and version used by cache keys and reports, and creates fresh pools on
     * every call. It must run before commands arrive so that data commands go to
     * sDataOperatingPool instead of running inline.
     */
    public static void initGameInfo(int id, int version) {
        mGameId = id;
        mGameVersion = version;
        // Its queue is unbounded, so download tasks are never rejected while the pool is running;
        // the six threads are also the maximum.
        pool = new XThreadPoolExecutor(6, 6, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        sPreloadPool = new ThreadPoolExecutor(3, 5, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(20), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        // A limit of one core and one maximum thread keeps storage and save operations strictly
        // ordered.
        sDataOperatingPool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(20), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        // The pay-method answer starts as a list holding a single default DataBean.
        mPayMethodBean = new PayMethodBean();
        List<PayMethodBean.DataBean> dataBeans = new ArrayList<>();
        dataBeans.add(new PayMethodBean.DataBean());
        mPayMethodBean.setData(dataBeans);
    }

    /**
     * Reports the end of a charge to the engine under avgGameChargeFinished, with true or false as
     * the response.
     */
    public static void doPayFinish(boolean result) {
        if (result) {
            callBackToNative("avgGameChargeFinished", "", buildSimpleResponse(true));
        } else {
            callBackToNative("avgGameChargeFinished", "", buildSimpleResponse(false));
        }
    }

    /**
     * Ends a game session. Pool shutdown, task destroy and list clearing run on a new thread,
     * while timeouts and dialog references are cleared at once on the caller. Afterwards pool and
     * sDataOperatingPool are null, so data commands run inline until initGameInfo is called again.
     */
    public static void stopPreloadGame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pool.shutdownNow();
                    // destroy sets each task's count to 3 so its retry loop stops, and for
                    // non-preload tasks it deletes the files under the task's current name.
                    for (DownloadTask thread : mTaskingList) {
                        thread.destroy();
                    }
                    // Clearing the url list lets preloadFile request those urls again in the next
                    // session.
                    mTaskingList.clear();
                    mTaskingUrlList.clear();
                    sDataOperatingPool.shutdownNow();

                } catch (Exception e) {
                }
                try {
                    // Nulling is in its own try so that it still happens when the shutdown above
                    // threw.
                    pool = null;
                    sDataOperatingPool = null;
                } catch (Exception e) {
                }
            }
        }).start();
        try {
            // Every pending timeout is unposted before the list is cleared, so none can fire after
            // the session ends.
            for (TimeoutRunnable timeoutRunnable : mTimeoutRunnableList) {
                mHandler.removeCallbacks(timeoutRunnable);
            }
            mTimeoutRunnableList.clear();
            sDialog = null;
            mLoadingDialog = null;
            mPayMethodBean = null;
        } catch (Exception e) {
        }
        // removeCallbacksAndMessages(null) drops everything posted on this handler, including the
        // report runnables, delayed preloads and the replay watchdog.
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns false without touching storage for a null or empty key; otherwise it returns the
     * LocalStorage result.
     */
    public static boolean avgLocalStorageRemoveItem(String key) {
        if(TextUtils.isEmpty(key)){
            return false;
        }
        return LocalStorage.removeItem(key);
    }

    /**
     * Answers an empty string both for an empty key and for a key with no stored bean, so a caller
     * cannot tell those two cases apart.
     */
    public static String avgLocalStorageGetItem(String key) {
        if(TextUtils.isEmpty(key)){
            return "";
        }
        LocalStorageBean bean = LocalStorage.getItem(key);
        if(bean== null){
            return "";
        }
        return bean.getValue();
    }

    /**
     * For an empty key it returns the text "key is empty" instead of calling storage. Otherwise it
     * returns whatever string LocalStorage.setItem gives, which the command handler turns into
     * Boolean.TRUE when that string is "true".
     */
    public static String avgLocalStorageSetItem1(String key, String value) {
        if(TextUtils.isEmpty(key)){
            return "key is empty";
        }
        return LocalStorage.setItem(new LocalStorageBean(key, value));
    }

    public static void avgLog(String paramsJson) {

    }

    static String mOrderId;
    static int checkNum;

    /**
     * Passes the charge request to the host's engine callback; when none is registered nothing
     * happens.
     */
    public static void avgStartCharge(int cancel, Activity activity) {
        if (AvgSdkCore.engineCallback != null) {
            AvgSdkCore.engineCallback.startCharge(cancel, activity);
        }
    }

    /**
     * A type of -102 with result 0 posts a PlayVideoFinishEvent with zero chance and zero credit.
     * Separately, a non-empty request id gets an avgStartAD reply carrying the result, and any
     * exception is swallowed, so no reply goes out in that case.
     */
    public static void showRewardVideoAdResult(Activity activity, String requestId, int result, int type) {
        try {
            if (type == -102) {
                if (result == 0) {
                    EventBus.getDefault().post(new PlayVideoFinishEvent(false, 0, 0, type));
                }
            }
            if (!TextUtils.isEmpty(requestId)) {
                ShareResultBean shareResultBean = new ShareResultBean();
                shareResultBean.setResult(result);
                callBackToNative("avgStartAD", requestId, buildSimpleResponse(mGson.toJson(shareResultBean)));
            }
        } catch (Exception e) {

        }
    }

    /**
     * isShow 1 shows the dialog; any other value dismisses it and drops the reference, so the next
     * show builds a fresh dialog with the new forbidType and uid. A show within 500 ms of the
     * previous one is ignored.
     */
    public static void showForbidDialog(Activity activity, int isShow, int forbidType, String uid) {
        try {
            if (isShow == 1) {
                // Math.abs makes the 500 ms window apply in both directions, so a clock moved
                // backwards also suppresses the show.
                if (Math.abs(System.currentTimeMillis() - sLastShowing) <= 500) {
                    return;
                }
                sLastShowing = System.currentTimeMillis();
                // The dialog is built only once per show cycle, and only when a forbid listener is
                // registered.
                if (sForbidDialog == null && AvgSdkCore.forbidListener != null) {
                    sForbidDialog = new ForbidDialog(activity, AvgSdkCore.forbidListener, forbidType, uid);
                }
                if (!sForbidDialog.isShowing()) {
                    sForbidDialog.show();
                }
            } else {
                if (sForbidDialog != null && sForbidDialog.isShowing()) {
                    sForbidDialog.dismiss();
                }
                sForbidDialog = null;
            }
        } catch (Exception e) {

        }
    }


    /**
     * Deletes the shared image first so a later share cannot pick up an old picture, then reports
     * the result. Engine type 1 gets an avgStartShare reply, type 2 gets a ShareResultEvent, and
     * any other type gets nothing.
     */
    public static void shareResult(String requestId, int result) {
        ShareResultBean shareResultBean = new ShareResultBean();
        shareResultBean.setResult(result);
        String imagePath = SDCardUtil.getSharePictureDir() + "A13_gameShare.PNG";
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
        if (AvgSdkCore.engineType == 1) {
            callBackToNative("avgStartShare", requestId, buildSimpleResponse(mGson.toJson(shareResultBean)));
        } else if (AvgSdkCore.engineType == 2) {
            shareResultBean.setId(requestId);
            EventBus.getDefault().post(new ShareResultEvent(requestId, result));
        }
    }

    /**
     * Forwards a play log tagged with the current game id; the overload that takes param is used
     * only when param is non-empty.
     */
    public static void avgGamePlayLog(int id, String name, String param) {
        if (TextUtils.isEmpty(param)) {
            GamePlayLogManager.getInstance().gamePlay(sActivity, mGameId, String.valueOf(id), name);

        } else {
            GamePlayLogManager.getInstance().gamePlay(sActivity, mGameId, String.valueOf(id), name, param);
        }
    }

    public static void avgGamePlayerExitFullScreen() {
    }


    public static String avgGamePlayIsStarted() {
        return 1 + "";
    }

    /**
     * paramJson is ignored, and gameCallback.showRecharge always receives null.
     */
    public static void avgGamePlayerShowRecharge(String paramJson) {
        if (AvgSdkCore.gameCallback != null) {
            AvgSdkCore.gameCallback.showRecharge(null);
        }
    }

    public static void avgGamePlayStart() {


    }

    /**
     * Entry point for engine resource requests. A timeout keyed by the request id is registered
     * before the work starts and posted afterwards with the caller's timeout in ms. Request type 1
     * goes to fileRequest as url type 0, and every other type goes to httpRequest. An empty
     * paramJson gets no reply at all.
     */
    public static void avgHttpHandler(String requestId, String paramJson) {
        if (!TextUtils.isEmpty(paramJson)) {
            HttpParamBean bean = mGson.fromJson(paramJson, HttpParamBean.class);
            // Created before the request starts so that fileRequest can attach its DownloadTask
            // for interruption.
            TimeoutRunnable timeoutRunnable = new TimeoutRunnable(requestId, 0, bean.getUrl());
            mTimeoutRunnableList.add(timeoutRunnable);
            if (bean.getRequestType() == 1) {
                fileRequest(requestId, bean.getUrl(), 0, timeoutRunnable);
            } else {
                httpRequest(requestId, bean, mGameId, mGameVersion);
            }
            // Posted after the work has started. A cached answer sent synchronously has already
            // removed the list entry, so when this timeout fires it finds nothing in the list and
            // returns.
            mHandler.postDelayed(timeoutRunnable, bean.getTimeout());
        }
    }

    /**
     * Dispatches one engine command, and only while Config.IS_PLAYING. Cases that return either
     * answer on their own (on a pool, through events or through callbacks) or not at all. Cases
     * that break leave their result in response, which is sent below as a success reply when
     * non-null. An exception inside a case ends the call with no reply.
     */
    public static void cpp2SDKWithCmdHandler(final String command, final String requestId, final String paramJson) {

        if (!Config.IS_PLAYING) {
            return;
        }
        Log.e("1v2i3vo_login88", command + ": " + requestId + ": " + paramJson);
        Object response = null;
        try {
            if (TextUtils.isEmpty(command)) {
                return;
            }
            // Commands are matched as exact, case-sensitive strings.
            switch (command) {
                case "showLogin":
                    showLogin(requestId);
                    return;
                case "getAppInfo":
                    response = buildAppInfo();
                    break;
                // The special-name copy touches files, so it runs on the data pool when one exists
                // and inline otherwise. In both cases getFileWithSpecialName sends its own reply.
                case "getFileWithSpecialName":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getFileWithSpecialName(requestId, paramJson);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        getFileWithSpecialName(requestId, paramJson);
                    }
                    return;
                // Posts the real-name request with the parsed type and returns without replying; a
                // null parse result posts nothing.
                case "avgRealNameAuth":

                    ShowRealNameParam showRealNameParam = mGson.fromJson(paramJson, ShowRealNameParam.class);
                    if(showRealNameParam!= null){
                        EventBus.getDefault().post(new ShowRealNameAuthEvent(requestId,showRealNameParam.getType()));
                    }
                    return;
                // Logs the raw parameters, then posts the dialog request with type and tip.
                // response stays null, so no direct reply is sent.
                case "avgYouthRestrictionDialog":
                    GamePlayLogManager.getInstance().openLog(-1,500167,paramJson);
                    ShowRealNameParam showRealNameParam1 = mGson.fromJson(paramJson, ShowRealNameParam.class);
                    if(showRealNameParam1!= null){
                        EventBus.getDefault().post(new ShowYouthDialogEvent(requestId,showRealNameParam1.getType(),showRealNameParam1.getTip()));
                    }
                    break;
                // Only a non-empty image starts a share; the outcome comes back later through
                // shareResult.
                case "avgStartShare":

                    ShareParamBean shareParamBean = mGson.fromJson(paramJson, ShareParamBean.class);
                    if (shareParamBean != null && !TextUtils.isEmpty(shareParamBean.getImg())) {
                        EventBus.getDefault().post(new ShareImgEvent(shareParamBean.getImg(), requestId));
                    }
                    return;
                // Only acknowledges the request: showRewardVideoAdResult is called with result 0
                // and replies when the request id is non-empty. If paramJson parses to null, the
                // call throws and the handler returns without replying.
                case "avgStartAD":
                    ShareParamBean shareParamBean2 = mGson.fromJson(paramJson, ShareParamBean.class);
                    showRewardVideoAdResult(null, requestId, 0, shareParamBean2.getType());
                    return;
                case "avgLog":
                    avgLog(paramJson);
                    break;
                case "avgGamePlayStart":
                    avgGamePlayStart();
                    break;
                // Deletes the cached copy of the reported url and answers with avgFileDamaged's
                // boolean.
                case "avgFileDamaged":
                    FileDamagedBean fileDamagedBean = mGson.fromJson(paramJson, FileDamagedBean.class);
                    response = avgFileDamaged(fileDamagedBean.getUrl());
                    break;
                // When the pool exists, the save runs there and sends its own reply with the
                // listener's string. Otherwise it runs inline and the shared code after the switch
                // replies. A null parse result means no save and no reply.
                case "saveGameToLocalStorage": {
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SavePlayRecordBean bean = mGson.fromJson(paramJson, SavePlayRecordBean.class);
                                    String result = null;
                                    if (bean != null) {
                                        result = saveGameToLocalStorage(bean.getSaveId(), bean.getImage(), bean.getSave(), bean.getSaveName(), bean.getIsAuto(), bean.getIsZip(), bean.getCreateTime(), bean.getModifyTime(), bean.getIndex());
                                    }
                                    if (result != null) {
                                        callBackToNative(command, requestId, buildSimpleResponse(result));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        SavePlayRecordBean bean = mGson.fromJson(paramJson, SavePlayRecordBean.class);
                        if (bean != null) {
                            response = saveGameToLocalStorage(bean.getSaveId(), bean.getImage(), bean.getSave(), bean.getSaveName(), bean.getIsAuto(), bean.getIsZip(), bean.getCreateTime(), bean.getModifyTime(), bean.getIndex());
                        }
                    }
                }
                break;
                // Posts the exit event and replies nothing.
                case "avgExitGame":
                    EventBus.getDefault().post(new EngineExitGameEvent());
                    return;
                // Same pool-or-inline split as the save: the pool job replies itself, while the
                // inline path leaves the list in response.
                case "getGameSaveList":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String result = getGameSaveList();
                                    if (result != null) {
                                        callBackToNative(command, requestId, buildSimpleResponse(result));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        response = getGameSaveList();
                    }
                    break;
                // The save id is read from GetSaveInfoBean; a null bean throws, and then neither
                // path replies.
                case "getGameSave":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    GetSaveInfoBean bean = mGson.fromJson(paramJson, GetSaveInfoBean.class);
                                    String result = getGameSave(bean.getSaveId());
                                    if (result != null) {
                                        callBackToNative(command, requestId, buildSimpleResponse(result));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        GetSaveInfoBean bean = mGson.fromJson(paramJson, GetSaveInfoBean.class);
                        response = getGameSave(bean.getSaveId());
                    }
                    break;
                // Always true, and it is sent back as a success reply.
                case "avgUpdateLoginStatus":
                    avgUpdateLoginStatus();
                    break;
                // Asks the host to refresh the token. When the host calls back, updateToken
                // replies with the current login state whatever result the callback reported.
                // Without a load callback nothing is sent.
                case "updateToken":
                    if (AvgSdkCore.stateX > -2) {
                        GamePlayLogManager.getInstance().openLog(-1,512300,"updateToken");
                    }
                    if (AvgSdkCore.loadCallback != null) {
                        AvgSdkCore.loadCallback.updateToken(new TokenCallback() {
                            @Override
                            public void updateFinished(boolean result) {
                                AvgSdkUtils.updateToken(requestId);
                            }
                        });
                    }
                    return;
                // Logs the exit and posts GamePlayFinishEvent; response stays null.
                case "closeCocosEngineFinish":
                    GamePlayLogManager.getInstance().openLog(-1,500678,"点击播放按钮退出游戏" + "closeCocosEngineFinish");
                    EventBus.getDefault().post(new GamePlayFinishEvent());
                    break;
                // The parameters are parsed now, and the list is handed to the preload pool after
                // 1500 ms through the handler. If the pool is null by then, the preload is dropped
                // silently.
                case "preloadResource":
                    NativePreloadBean nativePreloadBean = mGson.fromJson(paramJson, NativePreloadBean.class);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sPreloadPool != null) {
                                try {
                                    sPreloadPool.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (nativePreloadBean != null && nativePreloadBean.getUrls() != null) {
                                                preloadFile(nativePreloadBean.getUrls());
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        }
                    }, 1500);
                    break;
                case "openNativeAppStore":
                    // Posts OpenNativeAppEvent with the parsed url; nothing is posted when the
                    // parse result is null.
                    VideoUrlBean bean = mGson.fromJson(paramJson, VideoUrlBean.class);
                    if (bean != null) {
                        EventBus.getDefault().post(new OpenNativeAppEvent(bean.getUrl()));
                    }
                    break;
                // Answers "1" as a success reply.
                case "avgGamePlayIsStarted":
                    response = avgGamePlayIsStarted();
                    break;
                // Posts a ChargeEvent with the parsed cyb value and returns without a reply.
                case "avgStartCharge":
                    A13PayParamBean payParamBean = mGson.fromJson(paramJson, A13PayParamBean.class);
                    if (payParamBean != null) {
                        EventBus.getDefault().post(new ChargeEvent(payParamBean.getCyb()));
                    }
                    return;
                case "avgGamePlayerExitFullScreen":
                    avgGamePlayerExitFullScreen();
                    break;
                // Frame logging writes a file on every call, so it is queued on the data pool when
                // one exists.
                case "avgGameFrameLog":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    GameFrameBean gameFrameBean = mGson.fromJson(paramJson, GameFrameBean.class);
                                    if (gameFrameBean != null) {
                                        avgGameFrameLog(gameFrameBean.getFrameTime(), gameFrameBean.getSceneId(), gameFrameBean.getSceneName(), gameFrameBean.getCurrentLine(), gameFrameBean.getEngineInfo());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        GameFrameBean gameFrameBean = mGson.fromJson(paramJson, GameFrameBean.class);
                        if (gameFrameBean != null) {
                            avgGameFrameLog(gameFrameBean.getFrameTime(), gameFrameBean.getSceneId(), gameFrameBean.getSceneName(), gameFrameBean.getCurrentLine(), gameFrameBean.getEngineInfo());
                        }
                    }
                    break;
                // param can arrive as any JSON value. Null or an empty rendering is passed on as
                // "", a string is passed as is, and anything else (an object, array or number) is
                // re-serialized to JSON text with mGson. No reply is sent.
                case "avgGamePlayLog":
                    final PlayGameLogBean playGameLogBean = mGson.fromJson(paramJson, PlayGameLogBean.class);
                    if (playGameLogBean != null) {
                        if (playGameLogBean.getParam() == null || TextUtils.isEmpty(String.valueOf(playGameLogBean.getParam()))) {
                            avgGamePlayLog(playGameLogBean.getId(), playGameLogBean.getName(), "");
                        } else {
                            if (playGameLogBean.getParam() instanceof String) {
                                avgGamePlayLog(playGameLogBean.getId(), playGameLogBean.getName(), String.valueOf(playGameLogBean.getParam()));
                            } else {
                                avgGamePlayLog(playGameLogBean.getId(), playGameLogBean.getName(), mGson.toJson(playGameLogBean.getParam()));
                            }
                        }
                    }
                    return;
                case "avgHttpHandler":
                    avgHttpHandler(requestId, paramJson);
                    return;
                // Reads the key on the data pool and replies with the value, which is "" when the
                // key is missing.
                case "avgLocalStorageGetItem":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LocalStorageParam localStorageParam = mGson.fromJson(paramJson, LocalStorageParam.class);
                                    String result = avgLocalStorageGetItem(localStorageParam.getKey());
                                    if (result != null) {
                                        callBackToNative(command, requestId, buildSimpleResponse(result));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                    } else {
                        LocalStorageParam localStorageParam = mGson.fromJson(paramJson, LocalStorageParam.class);
                        response = avgLocalStorageGetItem(localStorageParam.getKey());
                    }
                    break;
                // The result is a boxed Boolean, so even false is non-null and always produces a
                // reply.
                case "avgLocalStorageRemoveItem":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LocalStorageParam localStorageParam = mGson.fromJson(paramJson, LocalStorageParam.class);
                                    Boolean result = avgLocalStorageRemoveItem(localStorageParam.getKey());
                                    if (result != null) {
                                        callBackToNative(command, requestId, buildSimpleResponse(result));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        LocalStorageParam localStorageParam = mGson.fromJson(paramJson, LocalStorageParam.class);
                        response = avgLocalStorageRemoveItem(localStorageParam.getKey());
                    }
                    break;
                // setItem returns a string. The literal "true" becomes Boolean.TRUE so the engine
                // receives a JSON boolean, while any other text, such as "key is empty", is sent
                // as a string.
                case "avgLocalStorageSetItem":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LocalStorageParam localStorageParam = mGson.fromJson(paramJson, LocalStorageParam.class);
                                    String result = avgLocalStorageSetItem1(localStorageParam.getKey(), localStorageParam.getValue());
                                    Object callbackResult = result;
                                    if (!TextUtils.isEmpty(result) && result.equals("true")) {
                                        callbackResult = Boolean.TRUE;
                                    }
                                    if (callbackResult != null) {
                                        callBackToNative(command, requestId, buildSimpleResponse(callbackResult));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        LocalStorageParam localStorageParam = mGson.fromJson(paramJson, LocalStorageParam.class);
                        String result = avgLocalStorageSetItem1(localStorageParam.getKey(), localStorageParam.getValue());
                        response = !TextUtils.isEmpty(result) && result.equals("true") ? Boolean.TRUE : result;
                    }
                    break;
                // A null parse result throws here, ending the command with no reply.
                case "setLeftSlideExitGame":
                    LeftSlideBackBean leftSlideBackBean = mGson.fromJson(paramJson, LeftSlideBackBean.class);
                    setLeftSlideExitGame(leftSlideBackBean.getIsExit());
                    break;
                // Logs the raw parameters, then forwards the event name and value JSON to the
                // host's engine callback.
                case "avgGlobalAdLog":

                    Log.e("params", "L:" + paramJson);
                    AvgGlobalAdLogBean avgGlobalAdLogBean = mGson.fromJson(paramJson, AvgGlobalAdLogBean.class);
                    if (avgGlobalAdLogBean != null) {
                        avgGlobalAdLog(avgGlobalAdLogBean.getTrackEvent(), avgGlobalAdLogBean.getValueJson());
                    }
                    break;
                case "reportCrash":
                    reportCrash(paramJson);
                    break;
                // Loading records are written to files, so they are queued on the data pool when
                // one exists.
                case "reportLoading":
                    if (sDataOperatingPool != null) {
                        sDataOperatingPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EngineLoadingBean engineLoadingBean = mGson.fromJson(paramJson, EngineLoadingBean.class);
                                    if (engineLoadingBean != null) {
                                        reportLoading(engineLoadingBean.getLocation(), engineLoadingBean.getInfo(), engineLoadingBean.getStartTime(), engineLoadingBean.getEndTime());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        EngineLoadingBean engineLoadingBean = mGson.fromJson(paramJson, EngineLoadingBean.class);
                        if (engineLoadingBean != null) {
                            reportLoading(engineLoadingBean.getLocation(), engineLoadingBean.getInfo(), engineLoadingBean.getStartTime(), engineLoadingBean.getEndTime());
                        }
                    }
                    break;
                case "avgGamePlayerShowRecharge":
                    avgGamePlayerShowRecharge(paramJson);
                    break;
                case "avgGamePlayerShowPlatformMenu":
                    EventBus.getDefault().post(new SdkShowPlatformMenuEvent());
                    break;
                // Answers at once with the cached file name or "", and getVideoUrl separately
                // schedules a download of the url.
                case "getVideoUrl":
                    response = getVideoUrl(paramJson);
                    break;
                case "avgGameLoadFinished":
                    EventBus.getDefault().post(new EngineLoadFinishedEvent());
                    break;
                case "avgPayMethod":
                    response = avgPayMethod();
                    break;
                // Any command not listed is answered with code 4004 and an empty response instead
                // of being ignored.
                default:
                    callBackToNative(command, requestId, buildNoMethodResponse(""));
                    return;
            }
        } catch (Exception ex) {
            return;
        }
        // Reached only by cases that break. A null response, such as from a command with no
        // result, sends nothing.
        try {
            if (response != null) {
                callBackToNative(command, requestId, buildSimpleResponse(response));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps any value in the standard success envelope: state code 200 with the localized success
     * text, and the value under response, serialized with mGson. It needs sActivity from init for
     * the text.
     */
    public static String buildSimpleResponse(Object response) {
        AvgHttpCallBackBean bean = new AvgHttpCallBackBean();
        AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        stateBean.setCode(200);
        stateBean.setMessage(sActivity.getString(R.string.success_3));
        bean.setResponse(response);
        bean.setState(stateBean);
        return mGson.toJson(bean);
    }

    /**
     * Same envelope as buildSimpleResponse, but with state code 4004 and the fixed message No
     * method found.
     */
    public static String buildNoMethodResponse(Object response) {
        AvgHttpCallBackBean bean = new AvgHttpCallBackBean();
        AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        stateBean.setCode(4004);
        stateBean.setMessage("No method found");
        bean.setResponse(response);
        bean.setState(stateBean);
        return mGson.toJson(bean);
    }

    public static boolean avgUpdateLoginStatus() {
        return true;
    }

    /**
     * Serializes the current pay-method bean; after stopPreloadGame that bean is null.
     */
    public static String avgPayMethod() {

        return mGson.toJson(mPayMethodBean);
    }


    /**
     * Parses a JSON object into a map, or returns an empty map for null or empty input. Gson fills
     * the raw HashMap with whatever value types it reads.
     */
    public static HashMap<String, String> getMap(String jsonString) {
        HashMap<String, String> valueMap = new HashMap<>();
        if (!TextUtils.isEmpty(jsonString)) {
            valueMap = mGson.fromJson(jsonString, HashMap.class);
        }
        return valueMap;
    }

    /**
     * Makes sure the temp download directory exists, creating parent directories as needed. It
     * returns false when the directory is missing and cannot be made, or on any exception.
     */
    private static boolean isFolderExist() {
        try {
            String path = SDCardUtil.GAME_RESOURCE_TEMP_;
            File folder = new File(path);
            //文件夹不存在
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            return true;
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * Sums six Debug.MemoryInfo totals, each in kB, and divides by 1024 to get MB; a sum of 307200
     * kB gives 300.0. If the read fails the sum stays -1, giving about -0.001; a null activity
     * returns -1 directly.
     */
    @TargetApi(19)
    public static float getAppMemory(Activity activity) {
        if (activity == null) {
            return -1.0f;
        }
        int totalMemory = -1;
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.getTotalPrivateClean() + memoryInfo.getTotalPrivateDirty() + memoryInfo.getTotalPss()
                    + memoryInfo.getTotalSharedClean() + memoryInfo.getTotalSharedDirty() + memoryInfo.getTotalSwappablePss();
        } catch (Exception e) {
        }
        return (float) totalMemory / 1024.0f;
    }

    /**
     * availMem is in bytes, so dividing by 1048576 gives MB; 2147483648 bytes gives 2048.0. It
     * returns -1 for a null activity or on any error.
     */
    public static float getAvailMemory(Activity activity) {
        float availMemory = -1.0f;
        if (activity == null) {
            return -1.0f;
        }
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            availMemory = (float) memoryInfo.availMem / 1048576.0f;
        } catch (Exception e) {
        }
        return availMemory;
    }

    /**
     * Total RAM comes from the MemTotal line of /proc/meminfo in kB, divided by 1024, and used
     * memory is total minus available. MemTotal 8388608 kB gives 8192 MB, so with 3072 MB
     * available the result is 5120. If either side is not positive, it returns -1.
     */
    public static float getUsedMemory(Activity activity) {
        float usedMemory = -1.0f;
        if (activity == null) {
            return -1.0f;
        }
        float totalMemory;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // first line of /proc/meminfo holds the total memory in kB
            String memTotal = bufferedReader.readLine().split("\\s+")[1];
            bufferedReader.close();
            if (memTotal != null) {
                totalMemory = Float.valueOf(memTotal) / 1024.0f;
            } else {
                totalMemory = -1.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
            totalMemory = -1.0f;
        }
        float availMemory = getAvailMemory(activity);
        return totalMemory > 0.0f && availMemory > 0.0f ? totalMemory - availMemory : usedMemory;
    }

    /**
     * Frame records written since the last scheduled upload.
     */
    static int mFrameNum = 0;
    static String mLastOrderId = "0";

    /**
     * Writes one frame record, with a snapshot of the memory figures, to its own file in the frame
     * directory, named by the current time in ms. Every 20th record schedules an upload 2 s later
     * if the device is online.
     */
    public static void avgGameFrameLog(int frameTime, int sceneId, String sceneName, int currentLine, String info) {
        mFrameNum += 1;
        ReportFrameBean.ListBean bean = new ReportFrameBean.ListBean();
        bean.setGameId(mGameId);
        bean.setSceneId(sceneId);
        bean.setSceneName(sceneName);
        bean.setCurrentLine(currentLine);
        bean.setFrameTime(frameTime);
        bean.setEngineInfo(info);
        bean.setEngineType(1);
        ReportFrameBean.ListBean.ClientInfoBean clientInfoBean = new ReportFrameBean.ListBean.ClientInfoBean();
        clientInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        clientInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        clientInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        clientInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(sActivity));
        bean.setClientInfo(clientInfoBean);
        SDCardUtil.writeStringToFile(new Gson().toJson(bean), String.valueOf(System.currentTimeMillis()), SDCardUtil.getFrameDir());
        // Offline at the threshold, the counter is not reset, so every later call checks again.
        // The 20th call offline leaves it at 20, and a 21st call online posts the upload and
        // resets it to 0.
        if (mFrameNum >= 20) {
            if (NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE) {
                return;
            }
            mFrameNum = 0;
            if (mHandler != null && mReportFrameRunnable != null) {
                mHandler.postDelayed(mReportFrameRunnable, 2000);
            }
        }
    }

    /**
     * Builds one loading record with network details and memory figures and writes it to a file in
     * the loading directory named by the current time in ms. startTime fills both the loading time
     * and the begin time.
     */
    public static void reportLoading(String location, String info, long startTime, long endTime) {
        mLoadingNum += 1;
        ReportLoadingBean.LoadingInfoBean bean = new ReportLoadingBean.LoadingInfoBean();
        bean.setEngineInfo(info);
        bean.setLoadingLocation(location);
        bean.setGameId(mGameId);
        bean.setEngineType(1);
        bean.setIsp(ClientInfoManager.getInstance().getIsp());
        bean.setIp(ClientInfoManager.getInstance().getIPAddress(sActivity));
        bean.setNetwork(ClientInfoManager.getInstance().getNetWork());
        bean.setLoadingTime(String.valueOf(startTime));
        bean.setLoadingBeginTime(String.valueOf(startTime));
        // An endTime of 10 or less is treated as missing, and the end field is left unset.
        if (endTime > 10) {
            bean.setLoadingEndTime(String.valueOf(endTime));
        }
        bean.setAppUsedMemory(CommonUtil.getAppMemory());
        bean.setActiveMemory(CommonUtil.getAppMemory());
        bean.setTotalMemorySize(CommonUtil.getTotalRam());
        bean.setAvailableMemory(CommonUtil.getAvailMemory(sActivity));
        SDCardUtil.writeStringToFile(new Gson().toJson(bean), String.valueOf(System.currentTimeMillis()), SDCardUtil.getLoadingDir());
        // Same threshold logic as frames, with 30 records per upload; offline, the counter keeps
        // growing until a call finds a network.
        if (mLoadingNum >= 30) {
            if (NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE) {
                return;
            }
            mLoadingNum = 0;
            if (mHandler != null && mReportLoadingRunnable != null) {
                mHandler.postDelayed(mReportLoadingRunnable, 2000);
            }
        }
    }

    /**
     * Network is -1 with no connection, 0 on Wi-Fi and 1 on any other type, and it stays 0 if init
     * has not set the activity. The fixed device id is added only when
     * ClientInfoManager.isBadDeviceId returns false for it.
     */
    public static String buildAppInfo() {
        Log.e("WWWWWWW11", "22");
        int networkType = 0;
        if (sActivity != null) {
            // The network type is read twice, once for the NONE test and once for the WIFI test.
            networkType = NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE ? -1 : (NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.WIFI ? 0 : 1);
        }
        EngienAppInfoBean bean = new EngienAppInfoBean();
        bean.setAppChannel(ClientInfoManager.sAppChannel);
        bean.setAppVersion(ClientInfoManager.sAppVersion);
        bean.setDeviceId(ClientInfoManager.sDeviceId);
        bean.setNetwork(networkType);
        bean.setUniqueCheckId(AvgSdkCore.appSha1);
        bean.setServerType(CommonUtil.buildEngineServerType(GlobalStatus.sServerType));
        bean.setPlayOnline(AvgSdkCore.playOnline);
        bean.setGameVersion(NativePlayGameActivity.mGameVersion);
        bean.setDeviceIds(PreferenceUtil.getDeviceIds());
        bean.setLanguage(ClientInfoManager.sLanguageType);
        if(!ClientInfoManager.isBadDeviceId(ClientInfoManager.sFixDeviceId)){
            bean.setFixedDeviceId(ClientInfoManager.sFixDeviceId);
        }
        Log.e("URL7", new Gson().toJson(bean));
        return new Gson().toJson(bean);
    }

    /**
     * Unposts the timeout of the first entry with this id and then removes that entry. Lookup and
     * removal are separate steps, and any exception is swallowed.
     */
    public static void removeTimeOutRunnable(String requestId) {
        TimeoutRunnable runnable = null;
        try {
            for (TimeoutRunnable timeoutRunnable : mTimeoutRunnableList) {
                if (timeoutRunnable.requestId.equals(requestId)) {
                    mHandler.removeCallbacks(timeoutRunnable);
                    runnable = timeoutRunnable;
                    break;
                }
            }
            if (runnable != null) {
                mTimeoutRunnableList.remove(runnable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recomputes the cache name the download paths use for this url and deletes that file, so the
     * next request fetches it again. It returns false for an empty url or an empty derived name,
     * and true otherwise, even when no file existed.
     */
    public static boolean avgFileDamaged(String netUrl) {
        if (TextUtils.isEmpty(netUrl)) {
            return false;
        }
        String md5Key = "";
        // Scene urls hash the segment between the last / and the last ?, config urls use the
        // config key, imageView urls use name_x_y, and all others use the last path segment
        // without the query.
        if (CommonUtil.isGameConfigScene(netUrl)) {
            String url1;
            int index = netUrl.lastIndexOf("/");
            int index2 = netUrl.lastIndexOf("?");
            if (index2 > 1) {
                url1 = netUrl.substring(index + 1, index2);
            } else {
                url1 = netUrl.substring(index + 1);
            }
            md5Key = getGameSceneName(mGameId, url1, mGameVersion);
        } else if (CommonUtil.isGameConfig(netUrl)) {
            md5Key = getGameConfigName(mGameId, mGameVersion);
        } else if (netUrl.contains("?fop=imageView/4/")) {
            md5Key = "";
            try {
                int index2 = netUrl.lastIndexOf("?");
                String url2 = netUrl.substring(index2);
                String url1 = netUrl.substring(0, index2);
                int index = url1.lastIndexOf("/");
                if (index > 1) {
                    // For a query ?fop=imageView/4/x/10/y/20/w/300 on a file named pic.png, x is
                    // the text between x/ and /y, which is 10, and y is the text between y/ and
                    // /w, which is 20. The name is then pic.png_10_20.
                    String x = url2.substring(url2.indexOf("x/") + 2, url2.indexOf("/y"));
                    String y = url2.substring(url2.indexOf("y/") + 2, url2.indexOf("/w"));
                    StringBuilder builder = new StringBuilder();
                    md5Key = builder.append(url1.substring(index + 1)).append("_").append(x).append("_").append(y).toString();
                }
            } catch (Exception e) {
            }
        } else {
            String url1;
            String type = "";
            int index2 = netUrl.lastIndexOf("?");
            // A ? at index 0 or 1 is not treated as the start of a query.
            if (index2 > 1) {
                url1 = netUrl.substring(0, index2);
            } else {
                url1 = netUrl;
            }
            int index = url1.lastIndexOf("/");
            if (index > 1) {
                type = url1.substring(index + 1);
            }
            md5Key = type;
        }
        try {
            if (TextUtils.isEmpty(md5Key)) {
                return false;
            }
            // Removes .mp4 from the name, so clip.mp4 becomes clip, matching the name getVideoUrl
            // looks up.
            if (md5Key.contains(".mp4")) {
                md5Key = md5Key.replaceAll(".mp4", "");
            }
            String path = SDCardUtil.GAME_RESOURCE_DONE_ + md5Key;
            File file = new File(path);
            // When stateY is 0 or above, a log records whether the file existed and, if it did,
            // its length and hash before deletion.
            if (AvgSdkCore.stateY >= 0) {
                try {
                    if (!file.exists()) {
                        GamePlayLogManager.getInstance().openLog(-1, 555268, "info:" + netUrl);
                    } else {
                        String md5 = CommonUtil.getEncode(file);
                        GamePlayLogManager.getInstance().openLog(-1, 555267, "info:" + netUrl + ":" + file.length() + ":" + md5);
                    }
                } catch (Exception e) {
                }
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
        } catch (Exception ex) {
            return true;
        }
        return true;
    }

    /**
     * paramJson is parsed as a VideoUrlBean; if that fails, the raw text is used as the url. The
     * answer is the last path segment without the query and .mp4, returned only when that done
     * file holds more than 10 bytes, and "" otherwise.
     */
    public static String getVideoUrl(String netUrl) {
        if (TextUtils.isEmpty(netUrl)) {
            return "";
        }
        try {
            VideoUrlBean bean = mGson.fromJson(netUrl, VideoUrlBean.class);
            netUrl = bean.getUrl();
        } catch (Exception e) {
        }
        if (mHandler != null) {
            final String videoUrl = netUrl;
            // 3 s later, a download of the full url is queued on the preload pool with url type 1,
            // so it never replies, and with a 300000 ms timeout, which is five minutes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sPreloadPool != null) {
                        try {
                            sPreloadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    String requestId = CommonUtil.getShareSessionBig();
                                    TimeoutRunnable timeoutRunnable = new TimeoutRunnable(requestId, 1, videoUrl);
                                    fileRequest(requestId, videoUrl, 1, timeoutRunnable);
                                    if (mHandler != null) {
                                        mHandler.postDelayed(timeoutRunnable, 300000);
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }
            }, 3000);
        }
        // For a url ending in /v/clip.mp4?t=9, the query is cut off, clip.mp4 is taken, and .mp4
        // is removed to give clip.
        int index = netUrl.lastIndexOf("?");
        if (index > 1) {
            netUrl = netUrl.substring(0, index);
        }
        int index2 = netUrl.lastIndexOf("/");
        if (index2 > 1) {
            String fileName = netUrl.substring(index2 + 1);
            if (fileName.contains(".mp4")) {
                fileName = fileName.replaceAll(".mp4", "");
            }
            String originPath3 = SDCardUtil.GAME_RESOURCE_DONE_ + fileName;
            // A file of 10 bytes or less counts as not yet downloaded, and "" is returned.
            if (new File(originPath3).length() > 10) {
                return fileName;
            }
        }
        return "";
    }

    /**
     * Passes the ad event and its value JSON to the host's engine callback when one is registered.
     */
    public static void avgGlobalAdLog(String action, String param) {
        if (AvgSdkCore.engineCallback != null) {
            AvgSdkCore.engineCallback.globalAdLog(action, param);
        }

    }

    /**
     * Handles crash files left by earlier runs. With more than 50 files, all of them and the
     * stored error info are deleted and nothing is reported. With none, only the stored error info
     * is cleared.
     */
    public static void doCrash() {
        File crashDir = new File(SDCardUtil.getCrashDir());
        // first is reset on every pass so that one record per pass can receive the combined engine
        // info.
        first = true;
        File[] crashFiles = crashDir.listFiles();
        if (crashFiles != null && crashFiles.length > 50) {
            SDCardUtil.deleteAllCrash();
            LocalStorage.clearErrorInfo();
            return;
        }
        if (crashFiles != null && crashFiles.length > 0 && sActivity != null) {
            Gson gson = new Gson();
            String errorInfo = LocalStorage.getErrorInfo();
            LocalStorage.clearErrorInfo();
            String lastEngineInfo = avgLocalStorageGetItem("avg_engine_info");
            // The last saved avg_engine_info is combined with the stored error info as
            // errorInfo__engineInfo; a missing entry is replaced by a placeholder text.
            if (TextUtils.isEmpty(lastEngineInfo)) {
                lastEngineInfo = "avg_engine_info is null";
            }
            if (!TextUtils.isEmpty(errorInfo)) {
                StringBuilder builder = new StringBuilder();
                lastEngineInfo = builder.append(errorInfo).append("__").append(lastEngineInfo).toString();
            }
            List<File> deleteList = new ArrayList<>();
            for (File file : crashFiles) {
                if (file != null) {
                    String crashString = SDCardUtil.loadFromText(file);
                    // A file whose text yields a null bean is kept. Malformed JSON throws out of
                    // doCrash and ends the pass, and the thread in init catches it.
                    ReportCrashBean.CrashInfosBean infosBean = gson.fromJson(crashString, ReportCrashBean.CrashInfosBean.class);
                    if (infosBean != null) {
                        // Records with game id 0 are deleted without being reported.
                        if (infosBean.getGameId() == 0) {
                            deleteList.add(file);
                        } else {
                            if (TextUtils.isEmpty(infosBean.getEngineInfo()) && !TextUtils.isEmpty(lastEngineInfo)) {
                                // Only the first record that lacks engine info is written again as
                                // a new file carrying the combined text, and its original is
                                // deleted. Later records lacking it are just deleted. The new file
                                // is not in crashFiles, which was listed before the loop, so the
                                // deletions below leave it in place.
                                if (first) {
                                    infosBean.setEngineInfo(lastEngineInfo);
                                    SDCardUtil.writeCrashToFileSync(gson.toJson(infosBean), String.valueOf(System.currentTimeMillis()));
                                }
                                deleteList.add(file);
                                first = false;
                            } else {
                                deleteList.add(file);
                            }
                        }
                    }
                }
            }
            for (File file : deleteList) {
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            // The report is triggered only when online; the rewritten record waits for a later
            // pass otherwise.
            if (NetWorkUtils.getNetWorkType(sActivity) != NetWorkUtils.NetWorkType.NONE) {
                GamePlayLogManager.getInstance().doCrashReport();
            }
        } else {
            LocalStorage.clearErrorInfo();
        }
    }

    private static void doFile(String lastEngineInfo, File[] crashFiles) {
        Gson gson = new Gson();
        List<File> deleteList = new ArrayList<>();
        for (File file : crashFiles) {
            if (file != null) {
                String crashString = SDCardUtil.loadFromText(file);
                ReportCrashBean.CrashInfosBean infosBean = gson.fromJson(crashString, ReportCrashBean.CrashInfosBean.class);
                if (infosBean != null) {
                    if (infosBean.getGameId() == 0) {
                        deleteList.add(file);
                    } else {
                        if (TextUtils.isEmpty(infosBean.getEngineInfo()) && !TextUtils.isEmpty(lastEngineInfo)) {
                            if (first) {
                                infosBean.setEngineInfo(lastEngineInfo);
                                SDCardUtil.writeCrashToFileSync(gson.toJson(infosBean), String.valueOf(System.currentTimeMillis()));
                            }
                            deleteList.add(file);
                            first = false;
                        } else {
                            deleteList.add(file);
                        }
                    }
                }
            }
        }
        for (File file : deleteList) {
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        if (NetWorkUtils.getNetWorkType(sActivity) != NetWorkUtils.NetWorkType.NONE) {
            GamePlayLogManager.getInstance().doCrashReport();
        }
    }

    /**
     * Shared by the crash passes; doCrash resets it at the start of each pass.
     */
    static boolean first = true;

    /**
     * Writes one crash record to a file named by the current time in ms. The record holds the
     * engine info, network details, memory figures and the current game id, and nothing is written
     * for empty info.
     */
    public static void reportCrash(String engineInfo) {
        if (TextUtils.isEmpty(engineInfo)) {
            return;
        }
        ReportCrashBean.CrashInfosBean bean = new ReportCrashBean.CrashInfosBean();
        bean.setCrashTime(String.valueOf(System.currentTimeMillis()));
        bean.setEngineInfo(engineInfo);
        bean.setEngineType(1);
        bean.setIsp(ClientInfoManager.getInstance().getIsp());
        bean.setIp(ClientInfoManager.getInstance().getIPAddress(sActivity));
        bean.setNetwork(ClientInfoManager.getInstance().getNetWork());
        bean.setAppUsedMemory(CommonUtil.getAppMemory());
        bean.setActiveMemory(CommonUtil.getAppMemory());
        bean.setTotalMemorySize(CommonUtil.getTotalRam());
        bean.setAvailableMemory(CommonUtil.getAvailMemory(sActivity));
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty("")) {
            builder.append("_");
            builder.append("");
            builder.append("no info");
        } else {
            builder.append("_");
            builder.append("no info");
        }
        bean.setAppErrorInfo(builder.toString());
        bean.setGameId(mGameId);
        SDCardUtil.writeCrashToFile(new Gson().toJson(bean), String.valueOf(System.currentTimeMillis()));
        doCrash = true;
    }


    /**
     * Cache key for a scene: CommonUtil.getStringMd5 of scene_<gameId>_<name>_<version>. For game
     * 12, s3.json and version 5, the hashed text is scene_12_s3.json_5.
     */
    public static String getGameSceneName(int gameId, String netUrl, int gameVersion) {

        StringBuilder builder = new StringBuilder();
        return CommonUtil.getStringMd5(builder.append("scene_").append(gameId).append("_").append(netUrl).append("_").append(gameVersion).toString());
    }

    /**
     * Cache key for a game's config: CommonUtil.getStringMd5 of config_<gameId>_<version>, so game
     * 12 version 5 hashes config_12_5.
     */
    public static String getGameConfigName(int gameId, int gameVersion) {

        StringBuilder builder = new StringBuilder();
        return CommonUtil.getStringMd5(builder.append("config_").append(gameId).append("_").append(gameVersion).toString());
    }

    /**
     * Serves scene and config urls from the done directory when a usable copy exists, and
     * otherwise sends the request through OkHttpManager by method. The success callbacks save and
     * reply only while gameId still equals EngineLauncher.gameId, so a response that arrives after
     * a game switch is neither saved nor delivered.
     */
    public static void httpRequest(final String requestId, final HttpParamBean bean, final int gameId, final int gameVersion) {
        final AvgHttpCallBackBean callBackBean = new AvgHttpCallBackBean();
        callBackBean.setRequestId(requestId);
        final AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        callBackBean.setState(stateBean);
        final String url = bean.getUrl();

        String key1 = "";
        boolean sceneExist = false;
        String localData = "";
        if (CommonUtil.isGameConfigScene(url)) {
            String url1 = "";
            int index = url.lastIndexOf("/");
            int index2 = url.lastIndexOf("?");
            // The scene name is the segment between the last / and the last ?, so
            // .../scene/s3.json?v=2 gives s3.json.
            if (index2 > 1) {
                url1 = url.substring(index + 1, index2);
            } else {
                url1 = url.substring(index + 1);
            }
            key1 = getGameSceneName(gameId, url1, gameVersion);
        } else if (CommonUtil.isGameConfig(url)) {
            key1 = getGameConfigName(gameId, gameVersion);

        }

        if (!TextUtils.isEmpty(key1)) {
            sceneExist = true;
            File file = new File(SDCardUtil.GAME_RESOURCE_DONE_ + key1);
            // A file of 10 bytes or less counts as absent. A file of up to 1000 bytes is read and
            // must parse to state code 200000 to count. A larger file counts as present without
            // being read, because localData stays empty and the parse check is skipped.
            if (file.length() > 10) {
                sceneExist = true;
            } else {
                sceneExist = false;
            }
            if (sceneExist) {
                if (file.length() <= 1000) {
                    localData = SDCardUtil.loadFromText(file);
                }
            }
        }

        // Unparsable cached text counts as absent, so the request goes to the network and the
        // callback overwrites the file.
        if (sceneExist && !TextUtils.isEmpty(localData)) {
            try {
                BaseBean baseBean = mGson.fromJson(localData, BaseBean.class);
                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                    sceneExist = true;
                } else {
                    sceneExist = false;
                }
            } catch (Exception e) {
                sceneExist = false;
            }
        }
        // Cache hit: the reply goes out at once with code 200, urlType 0 and the key as the path.
        // GlobalStatus.sCurrentActivity supplies the message text here.
        if (sceneExist) {
            stateBean.setCode(200);
            stateBean.setMessage(GlobalStatus.sCurrentActivity.getString(R.string.success_3));
            callBackBean.setUrlType(0);
            callBackBean.setPath(key1);
            callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
        } else {
            ResultCallback<HttpResponseBean> callback = new ResultCallback<HttpResponseBean>() {
                @Override
                public void onResponse(String response, String url, int callBackType, String msg) {
                    // The string variant derives the same key from the response url, writes the
                    // body to that file and replies with the key as the path and callBackType as
                    // the code. For other urls the key stays "", and only the code and msg are
                    // meaningful.
                    super.onResponse(response, url, callBackType, msg);
                    String key = "";
                    if (!TextUtils.isEmpty(response) && !TextUtils.isEmpty(url)) {
                        if (CommonUtil.isGameConfigScene(url)) {
                            String url1;
                            int index = url.lastIndexOf("?");
                            StringBuilder builder;
                            if (index > 1) {
                                url1 = url.substring(0, index);
                            } else {
                                url1 = url;
                            }
                            index = url1.lastIndexOf("/");
                            // The length test keeps a url ending in / at its full text instead of
                            // reducing it to an empty name.
                            if (index != -1) {
                                if ((index + 1) < url1.length()) {
                                    try {
                                        url1 = url1.substring(index + 1);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            key = getGameSceneName(gameId, url1, gameVersion);
                            builder = new StringBuilder();
                            builder.append(SDCardUtil.GAME_RESOURCE_DONE_).append(key);
                            // The body is saved only for the game that is running now; a stale
                            // game's response is discarded.
                            if (gameId == EngineLauncher.gameId) {
                                CommonUtil.saveStringToFile(builder.toString(), response);
                            }
                        } else if (CommonUtil.isGameConfig(url)) {
                            StringBuilder builder;
                            key = getGameConfigName(gameId, gameVersion);
                            builder = new StringBuilder();
                            builder.append(SDCardUtil.GAME_RESOURCE_DONE_).append(key);
                            if (gameId == EngineLauncher.gameId) {
                                CommonUtil.saveStringToFile(builder.toString(), response);
                            }
                        }
                    }
                    callBackBean.setPath(key);
                    callBackBean.setUrlType(0);
                    stateBean.setCode(callBackType);
                    stateBean.setMessage(msg);
                    if (gameId == EngineLauncher.gameId) {
                        callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                    }
                }

                @Override
                public void onResponse(HttpResponseBean response) {
                    // The bean variant saves the original data under the same key and replies with
                    // the body itself as urlType 1. A null bean still produces a reply that
                    // carries only the request id.
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.getOriginalData()) && !TextUtils.isEmpty(response.getUrl())) {
                            String url1;
                            int index;
                            StringBuilder builder;
                            url1 = response.getUrl();
                            if (CommonUtil.isGameConfigScene(response.getUrl())) {
                                index = response.getUrl().lastIndexOf("?");
                                if (index > 1) {
                                    url1 = url1.substring(0, index);
                                }
                                index = url1.lastIndexOf("/");
                                if (index != -1) {
                                    if ((index + 1) < url1.length()) {
                                        try {
                                            url1 = url1.substring(index + 1);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                builder = new StringBuilder();
                                builder.append(SDCardUtil.GAME_RESOURCE_DONE_).append(getGameSceneName(gameId, url1, gameVersion));
                                if (gameId == EngineLauncher.gameId) {
                                    CommonUtil.saveStringToFile(builder.toString(), response.getOriginalData());
                                }
                            } else if (CommonUtil.isGameConfig(response.getUrl())) {
                                builder = new StringBuilder();
                                builder.append(SDCardUtil.GAME_RESOURCE_DONE_).append(getGameConfigName(gameId, gameVersion));
                                if (gameId == EngineLauncher.gameId) {
                                    CommonUtil.saveStringToFile(builder.toString(), response.getOriginalData());
                                }
                            }
                        }
                        callBackBean.setResponse(response.getOriginalData());
                        callBackBean.setUrlType(1);
                        stateBean.setCode(response.getCode());
                        stateBean.setMessage(response.getMessage());
                    }
                    if (gameId == EngineLauncher.gameId) {
                        callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                    }
                }

                // Engine failures reply with the failure code and message no matter which game is
                // running now.
                @Override
                public void onFailureEngine(int code, String msg) {
                    super.onFailureEngine(code, msg);
                    stateBean.setCode(code);
                    stateBean.setMessage(msg);
                    callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                }

                @Override
                public void onFailure(String msg) {

                }
            };
            // The method is matched case-insensitively. An unlisted method sends nothing, which
            // leaves the request to its timeout's -1 reply.
            switch (bean.getMethod().toLowerCase()) {
                case "get":
                    OkHttpManager.getInstance().getAsynEngine(bean.getUrl(), getMap(bean.getParams()), getMap(bean.getHeaders()), callback);
                    break;
                case "post":
                    // Request type 2 posts a file upload with the given param type; other posts
                    // send params as the body.
                    if (bean.getRequestType() == 2) {
                        OkHttpManager.getInstance().postFileToFp(bean.getUrl(), bean.getParamtype(), getMap(bean.getHeaders()), bean.getParams(), callback);
                    } else {
                        OkHttpManager.getInstance().postAsynEngine(bean.getUrl(), bean.getParams(), getMap(bean.getHeaders()), callback);
                    }
                    break;
                case "delete":
                    OkHttpManager.getInstance().deleteAsynEngine(bean.getUrl(), bean.getParams(), getMap(bean.getHeaders()), callback);
                    break;
                case "put":
                    OkHttpManager.getInstance().putAsynEngine(bean.getUrl(), bean.getParams(), getMap(bean.getHeaders()), callback);
                    break;
            }
        }
    }

    /**
     * Copies a cached file into the special resource folder as <fileName>/<name>. An existing
     * non-empty copy whose origin is still present is reused; otherwise the origin is copied
     * there. Success replies code 200 with the relative path, and failure replies -1 with an empty
     * path.
     */
    public static void getFileWithSpecialName(String requestId, String paramsJson) {
        AvgHttpCallBackBean callBackBean = new AvgHttpCallBackBean();
        callBackBean.setRequestId(requestId);
        callBackBean.setUrlType(0);
        AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        callBackBean.setState(stateBean);
        SpecialNameBean specialNameBean = mGson.fromJson(paramsJson, SpecialNameBean.class);
        String netUrl = specialNameBean.getUrl();
        String specialName = specialNameBean.getName();
        String fileName = "";
        // fileName is the last path segment without the query, the same name fileRequest uses for
        // its done file.
        int index2 = netUrl.lastIndexOf("?");
        if (index2 > 1) {
            netUrl = netUrl.substring(0, index2);
        }
        int index = netUrl.lastIndexOf("/");
        if (index > 1) {
            fileName = netUrl.substring(index + 1);
        }
        String originPath = SDCardUtil.GAME_RESOURCE_DONE_ + fileName;
        File fileOrigin = new File(originPath);
        String specialFolder = SDCardUtil.getGameResourceSpecial() + File.separator + fileName;
        File folder = new File(specialFolder);
        String specialPath = SDCardUtil.getGameResourceSpecial() + File.separator + fileName + File.separator + specialName;
        File fileSpecial = new File(specialPath);
        // Both containment checks resolve the path. A name such as ../../x that leads out of the
        // per-file folder, or a file name that leads out of the special root, fails and gets the
        // -1 reply without any copy.
        boolean inSpecialFolder = isInsideFolder(folder, fileSpecial) && isInsideFolder(new File(SDCardUtil.getGameResourceSpecial()), fileSpecial);
        if (inSpecialFolder && !folder.exists()) {
            folder.mkdirs();
        }
        // Both the copy and the origin must be non-empty; an empty origin leads to the -1 reply
        // even when a copy exists.
        if (inSpecialFolder && fileSpecial.length() > 0 && fileOrigin.length() > 0) {
            stateBean.setCode(200);
            stateBean.setMessage(sActivity.getString(R.string.success_3));
            callBackBean.setPath(fileName + File.separator + specialName);
        } else {
            if (inSpecialFolder && !TextUtils.isEmpty(fileName) && fileOrigin.length() > 0 && (CommonUtil.copyFile(originPath, specialPath))) {
                stateBean.setCode(200);
                stateBean.setMessage(sActivity.getString(R.string.success_3));
                callBackBean.setPath(fileName + File.separator + specialName);
            } else {
                stateBean.setCode(-1);
                stateBean.setMessage(GlobalStatus.sCurrentActivity.getString(R.string.fail_folt));
                callBackBean.setPath("");
            }
        }
        callBackToNative("getFileWithSpecialName", requestId, mGson.toJson(callBackBean));
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The trailing separator stops
     * a sibling such as /data/ab from matching /data/a, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Answers from the done directory when the derived name, or one of its alternate names, exists
     * with content; otherwise it starts a DownloadTask. Only url type 0, engine requests, get
     * replies; types 1 and 2 are silent.
     */
    public static void fileRequest(final String requestId, final String netUrl, final int urlType, TimeoutRunnable timeoutRunnable) {
        AvgHttpCallBackBean callBackBean = new AvgHttpCallBackBean();
        callBackBean.setRequestId(requestId);
        callBackBean.setUrlType(0);
        AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        callBackBean.setState(stateBean);
        String fileName = "";
        if (netUrl.contains("?fop=imageView/4/")) {
            try {
                int index2 = netUrl.lastIndexOf("?");
                String url2 = netUrl.substring(index2);
                String url1 = netUrl.substring(0, index2);
                int index = url1.lastIndexOf("/");
                if (index > 1) {
                    String x = url2.substring(url2.indexOf("x/") + 2, url2.indexOf("/y"));
                    String y = url2.substring(url2.indexOf("y/") + 2, url2.indexOf("/w"));
                    StringBuilder builder = new StringBuilder();
                    fileName = builder.append(url1.substring(index + 1)).append("_").append(x).append("_").append(y).toString();
                }
            } catch (Exception e) {
            }

        } else {
            // Otherwise the name is the last path segment without the query, for example bg01.png;
            // a ? or / at index 0 or 1 is ignored.
            String type = "";
            int index2 = netUrl.lastIndexOf("?");
            String url1 = "";
            if (index2 > 1) {
                url1 = netUrl.substring(0, index2);
            } else {
                url1 = netUrl;
            }
            int index = url1.lastIndexOf("/");
            if (index > 1) {
                type = url1.substring(index + 1);
            }
            fileName = type;
        }
        String originPath = SDCardUtil.GAME_RESOURCE_DONE_ + fileName;
        File fileOrigin = new File(originPath);
        // A zero-length file counts as missing, since length() is 0 both for empty and for absent
        // files.
        if (!TextUtils.isEmpty(fileName) && fileOrigin.length() > 0) {
            stateBean.setCode(200);
            stateBean.setMessage(sActivity.getString(R.string.success_3));
            callBackBean.setPath(fileName);

            if (urlType == 0) {
                callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
            }
            return;
        } else {
            // DownloadTask stores mp3 audio as .avgmc1 and strips other extensions, so the lookup
            // tries those names too: bgm.mp3 falls back to bgm.avgmc1, and bg01.png to bg01. A dot
            // at index 0 or 1 is kept, so a.png is looked up only as is.
            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".mp3")) {
                fileName = fileName.replace(".mp3", ".avgmc1");
                File fileOrigin1 = new File(SDCardUtil.GAME_RESOURCE_DONE_ + fileName);
                if (!TextUtils.isEmpty(fileName) && fileOrigin1.length() > 0) {
                    stateBean.setCode(200);
                    stateBean.setMessage(sActivity.getString(R.string.success_3));
                    callBackBean.setPath(fileName);
                    if (urlType == 0) {
                        callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                    }
                    return;
                }
            } else if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                int index = fileName.lastIndexOf(".");
                if (index > 1) {
                    fileName = fileName.substring(0, index);
                }
                File fileOrigin1 = new File(SDCardUtil.GAME_RESOURCE_DONE_ + fileName);
                if (!TextUtils.isEmpty(fileName) && fileOrigin1.length() > 0) {
                    stateBean.setCode(200);
                    stateBean.setMessage(sActivity.getString(R.string.success_3));
                    callBackBean.setPath(fileName);
                    if (urlType == 0) {
                        callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                    }
                    return;
                }
            }
        }
        // The task and url are recorded before execution so that preloadFile skips urls in flight
        // and stopPreloadGame can destroy them. The timeout gets the task so it can interrupt it.
        // If pool is null, the exception is swallowed and the request waits for its timeout.
        DownloadTask task = new DownloadTask(netUrl, callBackBean, stateBean, urlType, requestId);
        mTaskingList.add(task);
        mTaskingUrlList.add(netUrl);
        if (timeoutRunnable != null) {
            timeoutRunnable.setTask(task);
        }
        try {
            pool.execute(task, urlType);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the url with ACTION_VIEW in whatever app handles it; nothing happens for a null
     * activity or an empty url.
     */
    public static void openNativeAppStore(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Urls currently downloading. preloadFile checks this list to avoid duplicate fetches, and
     * every finished attempt removes its url.
     */
    private static List<String> mTaskingUrlList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Tasks currently known; stopPreloadGame destroys each one, and every finished attempt removes
     * itself.
     */
    private static List<DownloadTask> mTaskingList = Collections.synchronizedList(new ArrayList<DownloadTask>());
    /**
     * Moves a finished download from the temp to the done directory under destinationName,
     * creating the done directory if needed. It returns the renameTo result, which DownloadTask
     * treats as part of verification.
     */
    public static boolean RenameFile(String originName, String destinationName, int type) {
        File destinationFile = new File(SDCardUtil.GAME_RESOURCE_DONE_ + destinationName);
        // For any type but 2, an existing destination is deleted first; preloads (type 2) skip
        // this step.
        if(type != 2){
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
        }
        File mp3File = new File(SDCardUtil.GAME_RESOURCE_TEMP_ + originName);
        File moveFilePath = new File(SDCardUtil.GAME_RESOURCE_DONE_);
        if (!moveFilePath.exists()) {
            moveFilePath.mkdirs();
        }
        return mp3File.renameTo(destinationFile);
    }

    /**
     * Time limit for one request, identified by its request id. Url type 0 sends the engine a -1
     * timeout failure, and the callBackToNative that sends it also removes this entry; other types
     * just remove the entry. In both cases an attached task is interrupted.
     */
    public static class TimeoutRunnable implements Runnable {
        public String requestId;
        public int urlType;
        public String url;
        public DownloadTask task;

        public TimeoutRunnable(String requestId, int urlType, String url) {
            this.requestId = requestId;
            this.urlType = urlType;
            this.url = url;
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // An answer already sent has removed the entry, so a late timeout does nothing.
                if (!mTimeoutRunnableList.contains(this)) {
                    return;
                }
                if (urlType == 0) {
                    AvgHttpCallBackBean callBackBean = new AvgHttpCallBackBean();
                    AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
                    callBackBean.setPath(null);
                    stateBean.setCode(-1);
                    stateBean.setMessage(sActivity.getString(R.string.failure_timeout));

                    callBackBean.setRequestId(requestId);
                    callBackBean.setState(stateBean);
                    callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                } else {
                    // Url types other than 0 are not answered, only unregistered.
                    removeTimeOutRunnable(requestId);
                }
                if (task != null) {
                    task.interrupt();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof TimeoutRunnable) {
                TimeoutRunnable timeoutRunnable = (TimeoutRunnable) obj;
                if (!TextUtils.isEmpty(timeoutRunnable.requestId) && timeoutRunnable.requestId.equals(this.requestId)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Downloads one url with up to three attempts, as a Thread object that the pool runs rather
     * than starts. Each attempt writes to the temp directory, checks the length and, for fonts
     * with a Content-MD5 header, the hash, then renames the file into the done directory.
     */
    public static class DownloadTask extends Thread {
        public String url;
        /**
         * 定义当前下载的文件名
         */
        String fileName = "";
        /**
         * Name in the done directory: the downloaded name with mp3 audio renamed to .avgmc1, or
         * with another extension stripped.
         */
        String fileName2 = "";
        /**
         * 定义下载重试次数
         */
        int count = 0;
        /**
         * 标志当前下载任务是否正在下载
         */
        boolean isDownloading = false;

        /**
         * Shared with fileRequest and filled in place, then serialized for the reply.
         */
        public AvgHttpCallBackBean callBackBean;
        public AvgHttpCallBackBean.StateBean stateBean;
        public int requestType;
        HttpURLConnection conn;
        InputStream is;
        public String requestId;

        /**
         * 构造方法初始化相关参数
         */
        public DownloadTask(String url, AvgHttpCallBackBean callBackBean, AvgHttpCallBackBean.StateBean stateBean, int requestType, String requestId) {
            this.url = url;
            this.callBackBean = callBackBean;
            this.stateBean = stateBean;
            this.requestType = requestType;
            this.requestId = requestId;
        }

        /**
         * Stops further attempts by setting count to 3, deletes the temp and done files under
         * fileName for non-preload tasks, and closes the stream. run calls it on every failure and
         * then restores count to the failure number, so the retry loop goes on.
         */
        public void destroy() {
            try {
                count = 3;
                isDownloading = false;
                if (requestType != 2) {
                    File file = new File(SDCardUtil.GAME_RESOURCE_TEMP_ + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    file = new File(SDCardUtil.GAME_RESOURCE_DONE_ + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if (is != null) {
                    is.close();
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void run() {
            // Up to three attempts: count rises by one on each failure and is set to 3 on success.
            // Failures take it to 1, then 2, then 3, which ends the loop and, for type 0, sends
            // the failure reply.
            while (count < 3) {
                if (Thread.interrupted()) {
                    return;
                }
                RandomAccessFile raf = null;
                boolean result = false;
                int responseCode = 0;
                try {
                    isDownloading = true;
                    URL webUrl = new URL(url);
                    conn = (HttpURLConnection) webUrl.openConnection();
                    // 500000 ms is a 500 s connect limit and 1000000 ms a 1000 s read limit.
                    conn.setConnectTimeout(500000);
                    conn.setReadTimeout(1000000);
                    conn.setRequestProperty("Accept-Encoding", AvgSdkCore.acceptEncoding);
                    conn.setRequestProperty("Referer", Config.getReferer());
                    try {
                        // Connection errors other than SSL ones are turned into response code 0,
                        // and the attempt goes on to read the body.
                        responseCode = conn.getResponseCode();
                    } catch (Exception e) {
                        if (e.toString() != null && e.toString().contains(SslUtils.sTAG)) {
                            // an SSL failure counts as a failed attempt
                            throw e;
                        }
                        responseCode = 0;
                    }
                    // On 302, the next attempt uses the Location header. destroy first sets count
                    // to 3, then it is reset to 0 and raised to 1, so after a redirect count is 1
                    // and the final failure reply is not sent here.
                    if (responseCode == 302) {
                        destroy();
                        count = 0;
                        mTaskingUrlList.remove(url);
                        url = conn.getHeaderField("Location");
                        count++;
                        callBackBean.setPath(null);
                        stateBean.setCode(-1);
                        stateBean.setMessage(sActivity.getString(R.string.failed));
                        boolean isLastFail = (count >= 3);
                        if (isLastFail && requestType == 0) {
                            stateBean.getCode();
                            callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                        }
                        mTaskingList.remove(this);
                        mTaskingUrlList.remove(url);
                        continue;
                    }
                } catch (Exception e) {
                    // The next count is saved before destroy sets it to 3, and restored
                    // afterwards.
                    int failedCount = count + 1;
                    destroy();
                    count = failedCount;
                    callBackBean.setPath(null);
                    stateBean.setCode(-1);
                    stateBean.setMessage(sActivity.getString(R.string.failed));
                    boolean isLastFail = (count >= 3);
                    if (isLastFail && requestType == 0) {
                        stateBean.getCode();
                        callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                    }
                    mTaskingList.remove(this);
                    mTaskingUrlList.remove(url);
                    continue;
                }
                try {
                    if (url.contains("?")) {
                        fileName = url.substring(0, url.indexOf("?"));
                    } else {
                        fileName = url;
                    }
                    // The local name is the last path segment without the query, so
                    // .../res/abc.png?v=1 gives abc.png.
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    long contentLength = conn.getContentLength();
                    isFolderExist();
                    String contentPath = SDCardUtil.GAME_RESOURCE_TEMP_ + fileName;
                    raf = new RandomAccessFile(contentPath, "rwd");
                    // The file is sized to the announced length up front. Mode rwd writes each
                    // content update through to storage synchronously.
                    raf.setLength(contentLength);
                    is = conn.getInputStream();
                    byte[] buffer = new byte[1024 * 4];
                    int length = -1;
                    long downloadedLength = 0l;
                    // Reading stops early if AvgSdkCore.autoPlay turns false or the thread is
                    // interrupted; the length check below then fails the attempt.
                    while (((length = is.read(buffer)) != -1) && AvgSdkCore.autoPlay && !Thread.interrupted()) {

                        raf.write(buffer, 0, length);
                        downloadedLength += length;
                    }
                    fileName2 = fileName;
                    // Only a body whose byte count equals Content-Length is processed further.
                    // Otherwise result stays false and the finally block treats the attempt as a
                    // failure.
                    if (downloadedLength == contentLength) {
                        String contentType = conn.getHeaderField("Content-Type");
                        // Audio content types map to the .avgmc1 name: abc with no dot becomes
                        // abc.avgmc1, and abc.mp3 becomes abc.avgmc1. Other types lose their
                        // extension, so abc.png becomes abc, unless the dot is at index 0 or 1.
                        if (!TextUtils.isEmpty(contentType) && (contentType.contains("audio/mpeg") || contentType.contains("audio/mpeg3") || contentType.contains("audio/mp3") || contentType.contains("audio/x-mpeg-3") || contentType.contains("audio/x-mpeg"))) {
                            if (!fileName.contains(".")) {
                                fileName2 = fileName + ".avgmc1";
                            } else if (fileName.endsWith(".mp3")) {
                                fileName2 = fileName.replace(".mp3", ".avgmc1");
                            }
                        } else if (fileName.contains(".")) {
                            int index = fileName.lastIndexOf(".");
                            if (index > 1) {
                                fileName2 = fileName.substring(0, index);
                            }
                        }
                        String expectedMd5 = "";
                        // Only font content types take an expected hash from Content-MD5; without
                        // one, verification depends on the rename alone.
                        if (CommonUtil.isFontFile(contentType)) {
                            expectedMd5 = conn.getHeaderField("Content-MD5");
                        }

                        boolean verified = true;
                        if (!TextUtils.isEmpty(expectedMd5)) {
                            // The temp file is hashed before the rename and the moved file after
                            // it. A mismatch at either point is logged and fails the attempt, and
                            // an empty computed hash skips the comparison.
                            String encode = CommonUtil.getFileMD5(new File(contentPath));
                            if (!TextUtils.isEmpty(encode)) {
                                if (expectedMd5.equals(encode)) {
                                    verified = true;
                                } else {

                                    verified = false;
                                    GamePlayLogManager.getInstance().openLog(-1, 500568, "3 : " + url + ":" + expectedMd5 + " : " + encode + " : " + System.currentTimeMillis() + "size" + contentLength + " " + downloadedLength + " " + new File(contentPath).length());
                                }
                            }
                        }
                        // A failed rename also counts as a failed attempt.
                        if (verified) {
                            verified = RenameFile(fileName, fileName2, requestType);
                            if (verified) {
                                if (!TextUtils.isEmpty(expectedMd5)) {
                                    String encode = CommonUtil.getFileMD5(new File(SDCardUtil.GAME_RESOURCE_DONE_ + fileName2));
                                    if (!TextUtils.isEmpty(encode)) {
                                        if (expectedMd5.equals(encode)) {
                                        } else {
                                            GamePlayLogManager.getInstance().openLog(-1, 500568, "4 : " + url + ":" + expectedMd5 + " : " + encode + " : " + System.currentTimeMillis() + "size" + contentLength + " " + downloadedLength + " " + new File(contentPath).length());
                                            verified = false;
                                        }
                                    }
                                }
                            }
                        }
                        result = verified;

                    }
                } catch (Exception e) {

                } finally {
                    // Runs whether the attempt ended normally or by an exception. Success also
                    // needs autoPlay still on. It sets count to 3, which makes isLastFail true, so
                    // a type 0 request gets its success reply through the same call below.
                    if (result && AvgSdkCore.autoPlay) {
                        // 请求成功
                        stateBean.setCode(200);
                        stateBean.setMessage(sActivity.getString(R.string.success_3));
                        callBackBean.setPath(fileName2);
                        count = 3;
                    } else {
                        // 下载失败
                        int failedCount = count + 1;
                        destroy();
                        count = failedCount;
                        callBackBean.setPath(null);
                        stateBean.setCode(-1);
                        stateBean.setMessage(sActivity.getString(R.string.failed));
                    }
                    // True both after the third failure and after a success; types 1 and 2 never
                    // reply.
                    final boolean isLastFail = (count >= 3);
                    if (isLastFail && requestType == 0) {
                        stateBean.getCode();
                        callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBackBean));
                    }
                    // The task and url leave the in-flight lists after every attempt, even when a
                    // retry follows.
                    mTaskingList.remove(this);
                    mTaskingUrlList.remove(url);
                    try {
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }



    /**
     * Unposts the watchdog scheduled by rePlayGame, if one is pending.
     */
    public static void stopRePlayGame() {
        if (mHandler != null && mRePlayRunnable != null) {
            mHandler.removeCallbacks(mRePlayRunnable);
        }
    }

    /**
     * Passes the save to the host's play listener along with the current game id. Without a
     * listener it returns "", which the command handler still sends as a reply.
     */
    public static String saveGameToLocalStorage(String saveId, String image, String save, String saveName, int isAuto, int isZip, long createTime, long modifyTime, int index) {
        if (AvgSdkCore.playListener != null) {
            return AvgSdkCore.playListener.saveGame(mGameId, saveId, image, save, saveName, isAuto, isZip, createTime, modifyTime, index);
        } else {
            return "";
        }
    }

    /**
     * Returns the listener's save list for the current game, or "" when there is no listener.
     */
    public static String getGameSaveList() {
        if (AvgSdkCore.playListener != null) {
            return AvgSdkCore.playListener.getGameSaveList(mGameId);
        } else {
            return "";
        }
    }

    /**
     * Returns the listener's data for one save id, or "" when there is no listener.
     */
    public static String getGameSave(String saveId) {
        if (AvgSdkCore.playListener != null) {
            return AvgSdkCore.playListener.getGameSave(saveId);
        } else {
            return "";
        }
    }

    /**
     * Only the value 1 enables left-slide exit; every other value disables it.
     */
    public static void setLeftSlideExitGame(int isExit) {
        if (isExit == 1) {
            sCanLeftSlideBack = true;
        } else {
            sCanLeftSlideBack = false;
        }
    }

    /**
     * Replaces any pending watchdog with a new one that fires after
     * AvgSdkCore.rePlayTimeoutSeconds; 20 s gives a 20000 ms delay. stopRePlayGame cancels it
     * before it fires.
     */
    public static void rePlayGame() {
        if (mHandler != null && mRePlayRunnable != null) {
            mHandler.removeCallbacks(mRePlayRunnable);
        }
        mRePlayRunnable = new Runnable() {
            @Override
            public void run() {
                TextInfoUtil.setEngineVersion("");
                // The stored engine version is cleared even when no game is playing; the log and
                // EngineFailDialogEvent happen only while Config.IS_PLAYING.
                if(Config.IS_PLAYING){
                    GamePlayLogManager.getInstance().openLog(0,500507,sActivity.getString(R.string.engine_files_corrupted_ga));
                    EventBus.getDefault().post(new EngineFailDialogEvent());
                }
            }
        };
        if (mHandler != null) {
            mHandler.postDelayed(mRePlayRunnable, AvgSdkCore.rePlayTimeoutSeconds * 1000);
        }
    }

    /**
     * Renders a GameShareView into the given parent while a loading dialog shows, saves it as an
     * image on a worker thread, and then shows a ShareDialog for that image from the handler. If
     * no non-empty image exists afterwards, shareResult reports 0 at once.
     */
    public static void shareGameImg(Activity activity, LinearLayout parent, int gameId, String gameName, String img, String requestId) {
        mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.show();
        final GameShareView shareView = new GameShareView(activity, gameId, gameName, img);
        // INVISIBLE rather than GONE, so the view is still measured and laid out while hidden.
        // post then runs the save after that layout pass.
        parent.removeAllViews();
        parent.addView(shareView);
        parent.setVisibility(View.INVISIBLE);
        shareView.post(new Runnable() {
            @Override
            public void run() {
                new Thread(() -> {
                    try {
                        shareView.saveShareImage();
                    } catch (Exception e) {

                    }
                    // Back on mHandler's thread the dialog and views are updated; this step runs
                    // even when the save threw.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mLoadingDialog.dismiss();
                                parent.removeAllViews();
                                parent.setVisibility(View.GONE);
                                sShareGameWX = false;
                                String imagePath = SDCardUtil.getSharePictureDir() + "A13_gameShare.PNG";
                                File file = new File(imagePath);
                                // The dialog is built before the image check so that sDialog
                                // refers to it either way.
                                sDialog = new ShareDialog(activity, null, imagePath);
                                final ShareInfoBean bean = new ShareInfoBean();
                                // A single-element array so the click listener can set the channel
                                // name. Only facebook, twitter and line set it; the other buttons
                                // pass "".
                                final String[] shareChannel = {""};
                                if (file.exists() && file.length() > 0) {
                                    View.OnClickListener listener = new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Each share button checks for the needed app where
                                            // the code does, fills the bean for its channel and
                                            // dismisses the dialog. A missing app shows a toast
                                            // and returns without sharing.
                                            if (v.getId() == R.id.wx) {
                                                if (!CommonUtil.isWxInstall(activity.getApplicationContext())) {
                                                    ToastUtil.getInstance().toast(activity.getString(R.string.wechat_app_not_installed_));
                                                    return;
                                                }
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_WEIXIN_FRIEND);
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                                sShareGameWX = true;
                                            } else if (v.getId() == R.id.wxp) {
                                                if (!CommonUtil.isWxInstall(activity.getApplicationContext())) {
                                                    ToastUtil.getInstance().toast(activity.getString(R.string.wechat_app_not_installed_));
                                                    return;
                                                }
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_WEIXIN_TIMELINE);
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                                sShareGameWX = true;
                                            } else if (v.getId() == R.id.qqhy) {
                                                if (!CommonUtil.isQqInstall(activity.getApplicationContext())) {
                                                    ToastUtil.getInstance().toast(activity.getString(R.string.qq_app_not_installed_on_y));
                                                    return;
                                                }
                                                bean.setTitle("");
                                                bean.setText("");
                                                bean.setDesc("");
                                                bean.setLink("");
                                                bean.setShareThumb(null);
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_QQ);
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                            } else if (v.getId() == R.id.qqzn) {
                                                if (!CommonUtil.isQqInstall(activity.getApplicationContext())) {
                                                    ToastUtil.getInstance().toast(activity.getString(R.string.qq_app_not_installed_on_y));
                                                    return;
                                                }
                                                bean.setTitle("");
                                                bean.setText("");
                                                bean.setDesc("");
                                                bean.setLink("");
                                                bean.setShareThumb(null);
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_QZONE);
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                            } else if (v.getId() == R.id.wb) {
                                                if (!CommonUtil.isWbInstall(activity.getApplicationContext())) {
                                                    ToastUtil.getInstance().toast(activity.getString(R.string.weibo_app_not_installed_o));
                                                    return;
                                                }
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_WEIBO);
                                                bean.setText(" ");
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                            } else if (v.getId() == R.id.facebook) {
                                                shareChannel[0] = "facebook";
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_FACEBOOK);
                                                bean.setTitle("");
                                                bean.setDesc("");
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                            } else if (v.getId() == R.id.twitter) {
                                                shareChannel[0] = "twitter";
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_TWITTER);
                                                bean.setTitle("");
                                                bean.setDesc("");
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                            } else if (v.getId() == R.id.line) {
                                                shareChannel[0] = "line";
                                                bean.setShareChannel(Config.NT_SHARE_TYPE_LINE);
                                                bean.setTitle("");
                                                bean.setDesc("");
                                                bean.setImage(imagePath);
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                                sShareGameWX = true;
                                            } else if (v.getId() == R.id.cancel_share) {
                                                if (sDialog != null) {
                                                    sDialog.dismiss();
                                                }
                                                // Cancel reports -1 and returns before any share
                                                // call.
                                                shareResult(requestId, -1);
                                                return;
                                            }
                                            // All other clicks, including ids not listed, fall
                                            // through to exitCallback.share with type TYPE_IMAGE.
                                            if (AvgSdkCore.exitCallback != null) {
                                                bean.setType("TYPE_IMAGE");
                                                AvgSdkCore.exitCallback.share(activity, shareChannel[0], bean);
                                            }
                                        }
                                    };
                                    if (sDialog != null) {
                                        sDialog.show();
                                        sDialog.setClickListener(listener);
                                    }
                                } else {
                                    // A missing or empty image reports result 0 without showing
                                    // the dialog.
                                    shareResult(requestId, 0);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }).start();
            }
        });
    }

    /**
     * Asks the server for the remaining ad chance. A chance of 0 or more posts
     * PlayVideoFinishEvent with chance, credit and the given type, and a failure shows a
     * request-failed toast.
     */
    public static void getVideoChance(int type) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/ad/sdk/credit/chance", params, new ResultCallback<AdShowResponseBean>() {
            @Override
            public void onResponse(AdShowResponseBean response) {
                if (response != null && response.getData() != null) {
                    if (response.getData().getChance() >= 0) {
                        EventBus.getDefault().post(new PlayVideoFinishEvent(false, response.getData().getChance(), response.getData().getCredit(), type));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(sActivity.getString(R.string.request_failed));
            }
        });

    }

    /**
     * Counts as logged in only when all three hold: the login flag, a non-empty csrf token and a
     * uid above 0. The engine gets avgUpdateLoginStatus with the login bean, which includes the
     * token only then.
     */
    public static void updateToken(String requestId) {
        SDKLoginBean gamecenterLoginBean = new SDKLoginBean();
        boolean isLogin = UserInfo.isIsLogin();
        String csrfToken = UserInfo.getCsrfToken();
        int uId = UserInfo.getUId();
        String logInfo;
        if (isLogin && !TextUtils.isEmpty(csrfToken) && uId > 0) {
            gamecenterLoginBean.setIsLogin(true);
            gamecenterLoginBean.setAVGLOGINUSERID(uId);
            // serialized before the token is set, so logs never carry the token
            logInfo = new Gson().toJson(gamecenterLoginBean);
            gamecenterLoginBean.setTOKEN(csrfToken);
            String loginInfo = new Gson().toJson(gamecenterLoginBean);
            callBackToNative("avgUpdateLoginStatus", requestId, buildSimpleResponse(loginInfo));
            // The updateToken reply of true or false goes out only for a non-empty request id.
            if (!TextUtils.isEmpty(requestId)) {
                callBackToNative("updateToken", requestId, buildSimpleResponse(true));
            }
            if (AvgSdkCore.stateX > -1) {
                GamePlayLogManager.getInstance().openLog(0, 512300, logInfo + "_" + requestId);
            }
        } else {
            gamecenterLoginBean.setIsLogin(false);
            String loginInfo = new Gson().toJson(gamecenterLoginBean);
            logInfo = loginInfo;
            callBackToNative("avgUpdateLoginStatus", requestId, buildSimpleResponse(loginInfo));
            if (!TextUtils.isEmpty(requestId)) {
                callBackToNative("updateToken", requestId, buildSimpleResponse(false));
            }
            if (AvgSdkCore.stateX > -1) {
                GamePlayLogManager.getInstance().openLog(0, 512301, loginInfo + "_" + requestId);
            }
        }
        Log.e("avg_token", logInfo);
    }

    /**
     * Passes login to the host. When the host reports back, loginIn sends the current login state
     * and SdkLoginChangeEvent carries the host's result. Without a load callback nothing is sent.
     */
    public static void showLogin(String requestId) {

        if (AvgSdkCore.loadCallback != null) {
            AvgSdkCore.loadCallback.showLogin(requestId, new LoginCallback() {
                @Override
                public void loginFinished(boolean result) {
                    loginIn(requestId);
                    EventBus.getDefault().post(new SdkLoginChangeEvent(result));

                }
            });
        }
    }

    /**
     * Uses the same login test and bean as updateToken, but sends only avgUpdateLoginStatus and
     * logs under its own codes.
     */
    public static void loginIn(String requestId) {
        SDKLoginBean gamecenterLoginBean = new SDKLoginBean();
        boolean isLogin = UserInfo.isIsLogin();
        String csrfToken = UserInfo.getCsrfToken();
        int uId = UserInfo.getUId();
        if (isLogin && !TextUtils.isEmpty(csrfToken) && uId > 0) {
            gamecenterLoginBean.setIsLogin(true);
            gamecenterLoginBean.setAVGLOGINUSERID(uId);
            // serialized before the token is set, so logs never carry the token
            String logInfo = new Gson().toJson(gamecenterLoginBean);
            gamecenterLoginBean.setTOKEN(csrfToken);
            String loginInfo = new Gson().toJson(gamecenterLoginBean);
            callBackToNative("avgUpdateLoginStatus", requestId, buildSimpleResponse(loginInfo));
            if (AvgSdkCore.stateX > -1) {
                GamePlayLogManager.getInstance().openLog(0, 512322, logInfo + "_" + requestId);
            }
        } else {
            gamecenterLoginBean.setIsLogin(false);
            String loginInfo = new Gson().toJson(gamecenterLoginBean);
            callBackToNative("avgUpdateLoginStatus", requestId, buildSimpleResponse(loginInfo));
            if (AvgSdkCore.stateX > -1) {
                GamePlayLogManager.getInstance().openLog(0, 512321, loginInfo + "_" + requestId);
            }
        }
    }

    /**
     * Single path back to the engine; nothing is sent while Config.IS_PLAYING is false. Exceptions
     * from the engine call are swallowed.
     */
    public static void callBackToNative(final String methodName, final String requestId, final String response) {
        try {
            if (Config.IS_PLAYING) {
                if (GlobalStatus.sPrintLog) {
                    Log.e("1v2i3vo_login89", methodName + ": " + requestId + ": " + response);
                }
                AvgEngineApi.SDK2CppCommendApi(methodName, requestId, response);
                // Removing the timeout after any avgHttpHandler reply is how both cache hits and
                // finished downloads settle their requests.
                if ("avgHttpHandler".equals(methodName)) {
                    removeTimeOutRunnable(requestId);
                }
            }
        } catch (Exception ex) {

        }

    }
}
