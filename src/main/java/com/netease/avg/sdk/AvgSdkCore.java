/*
 * Static entry point for the game SDK: init stores the host callbacks and global settings, creates
 * the engine launcher and finishes storage, network and engine setup on a background thread.
 * openGame then hands a game id to that launcher unless a quick-start lock is active. exitGame
 * queues the pending loading and frame log uploads, notifies the exit callback and tells the
 * launcher the game ended. All state lives in public static fields shared with other SDK classes,
 * and the launcher is created only in init, so init has to run before openGame.
 */
package com.netease.avg.sdk;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.NetWorkUtils;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.ForbidDialog;
import com.netease.avg.sdk.manager.GamePlayLogManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import engine.launch.EngineInit;
import engine.launch.EngineLauncher;
import engine.launch.LocalStorage;
import com.netease.avg.sdk.callback.ChargeHandler;
import com.netease.avg.sdk.callback.CacheStore;
import com.netease.avg.sdk.callback.ExitCallback;
import com.netease.avg.sdk.callback.GameSaveHandler;
import com.netease.avg.sdk.callback.LoginManager2;
import com.netease.avg.sdk.callback.RechargeHandler;
import com.netease.avg.sdk.callback.ShowItemView;

public class AvgSdkCore {
    public static boolean autoPlay = true;

    /**
     * Created only by init; exitGame skips it while it is still null.
     */
    private static EngineLauncher gameController;

    /**
     * SHA-1 of the app, filled in by init's background thread, so it reads null until that thread
     * has run.
     */
    public static String appSha1;

    public static boolean enabled;

    public static int engineType = 1;

    public static void init(Activity activity, String channel, String identify, int server, OkHttpClient client,
                            RechargeHandler gameCallback,
                            ChargeHandler engineCallback,
                            LoginManager2 loadCallback,
                            ShowItemView sessionCallback,
                            ForbidDialog.Listener forbidListener,
                            int status) {
        // A null activity leaves every field untouched, the launcher included.
        if (null == activity) return;
        GlobalStatus.sServerType = server;
        ClientInfoManager.sAppChannel = channel;
        AvgSdkCore.forbidListener = forbidListener;
        AvgSdkCore.gameCallback = gameCallback;
        AvgSdkCore.loadCallback = loadCallback;
        AvgSdkCore.sessionCallback = sessionCallback;
        AvgSdkCore.engineCallback = engineCallback;
        SDCardUtil.init(activity);
        AvgSdkUtils.init(activity);
        gameController = new EngineLauncher();
        GlobalStatus.sCurrentActivity = activity;
        // Handler() binds to the calling thread's Looper, so init must run on a thread that has
        // one, normally the main thread; openGame posts its delayed quick-start reset through this
        // handler.
        GlobalStatus.sHandler = new Handler();
        // The slower setup runs off the calling thread and nothing waits for it, so code that
        // needs preferences, storage or the engine right after init can run before it is ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.init(activity);
                NetWorkUtils.init(activity);
                LocalStorage.prepare(activity);
                EngineInit.init(activity);

                // Runs after PreferenceUtil.init on the same thread, which this write depends on.
                PreferenceUtil.setFirstAppVersion(ClientInfoManager.sAppVersion);

                appSha1 = CommonUtil.getSHA1(activity);
            }
        }).start();
    }

    public static String gameName;
    public static boolean debugMode;

    public static int stopPlayingDelayMs = 50;
    public static String acceptEncoding = "identity";
    public static int rePlayTimeoutSeconds = 10;
    public static int logLevel = 2;
    public static int timeoutCount = 0;
    public static int loadingCount = 0;
    public static String debugDeviceIds;
    public static int saveProfileThreadMode;
    public static int stateX, stateY;

    public static ForbidDialog.Listener forbidListener;

    public static RechargeHandler gameCallback;
    public static ChargeHandler engineCallback;
    public static ShowItemView sessionCallback;
    public static LoginManager2 loadCallback;
    public static GameSaveHandler playListener;


    public static ExitCallback exitCallback;

    /**
     * Volatile because quickState is reset from a handler runnable and read in openGame, which may
     * run on different threads.
     */
    public static volatile boolean quickOpening;
    public static volatile int quickState;


    /**
     * Keeps a persisted JSON array of the device ids seen; a missing id is stored as an empty
     * entry, and an absent or unreadable stored value starts a fresh list.
     */
    public static void recordDeviceId() {
        String deviceId = null;
        if (!TextUtils.isEmpty(ClientInfoManager.sDeviceId)) {
            deviceId = ClientInfoManager.sDeviceId;
        } else {
            deviceId = "";
        }
        List<String> deviceIds = new ArrayList<>();
        Gson gson = new Gson();
        try {
            deviceIds = gson.fromJson(PreferenceUtil.getDeviceIds(), List.class);
        } catch (Exception e) {
        }
        if (null == deviceIds) {
            deviceIds = new ArrayList<>();
        }

        // Duplicates are skipped, so repeated calls with the same id leave the stored list
        // unchanged.
        if (!deviceIds.contains(deviceId)) {
            deviceIds.add(deviceId);
        }

        PreferenceUtil.setDeviceIds(gson.toJson(deviceIds));
    }

    //退出游戏
    public static void exitGame(int startTime, int frames) {
        // Cleared first so the launcher no longer counts as launching while the rest of the
        // teardown runs.
        EngineLauncher.launching = false;
        // Log uploads only start with a network; without one the files stay on disk for a later
        // exit. Both calls only queue background tasks and return at once.
        if (NetWorkUtils.getNetWorkType(GlobalStatus.sCurrentActivity) != NetWorkUtils.NetWorkType.NONE) {
            try {
                GamePlayLogManager.getInstance().doLoadingReport();
                GamePlayLogManager.getInstance().doFrameLogReport();
            } catch (Exception e) {

            }
        }
        AvgSdkUtils.stopPreloadGame();
        if (null != exitCallback) exitCallback.onExit(startTime);
        if (null != gameController) {
            gameController.onGameExit();
        }
        // Reset to 0 only after the exit callback and onGameExit, so both run while the id is
        // still set.
        EngineLauncher.gameId = 0;
    }

    public static int playOnline;

    public static void setPlayOnline(int playOnline) {
        AvgSdkCore.playOnline = playOnline;
    }

    /**
     * @param activity 游戏启动时候的界面
     * @param gameId   游戏-gameId
     */
    public static void openGame(Activity activity, int gameId, CacheStore store) {
        if (null == activity) return;
        // A request made while quickState is 1 is dropped, not queued; the caller has to open the
        // game again after the reset. With no handler the reset runs at once, so only this one
        // call is refused.
        if (quickState == 1) {
            // 快速启动阶段内不再启动游戏，2秒后恢复
            GamePlayLogManager.getInstance().openLog(-1, 500145, "open game quickly");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    quickState = 0;
                }
            };
            if (GlobalStatus.sHandler != null) {
                GlobalStatus.sHandler.postDelayed(runnable, 2 * 1000);
            } else {
                runnable.run();
            }
        } else {
            if (exitCallback != null) {
                exitCallback.onOpen(gameId);
            }
            // exitCallback hears onOpen before the launcher starts.
            gameController.startLaunch(activity, gameId, false);
        }

    }

    public static void setServerType(int type) {
        GlobalStatus.sServerType = type;
    }

    public static void setPlayListener(GameSaveHandler listener) {
        playListener = listener;
    }

    public static void setCallback(ExitCallback callback) {
        exitCallback = callback;
    }
}
