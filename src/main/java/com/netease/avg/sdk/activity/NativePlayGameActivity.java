/*
 * Hosts one game session on top of the engine activity. onCreate checks the game id and storage,
 * then hands the engine its paths and a JSON init bean; initFromIntent then sets orientation, wake
 * lock, audio focus and the repeating handler tasks. One main-thread Handler runs a memory log
 * every 3 seconds, a heartbeat every 2 minutes while resumed, and a delayed task that clears the
 * playing flag after a pause. A platform-menu overlay built in init shows a GameInfoView filled
 * from HTTP data, and its share, back and exit buttons feed the share listener and the exit flow.
 * Leaving goes through scheduleSaveProfile, which asks the engine whether a profile save is
 * running and then shows one of two dialogs that close the engine. EventBus events, registered in
 * onCreate and unregistered in onDestroy, let other components request menus, dialogs, charges,
 * shares and exits.
 */
package com.netease.avg.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.ChargeMethodBean;
import com.netease.a13.base.bean.GameInfoBean;
import com.netease.a13.base.bean.InitEngineBean;
import com.netease.a13.base.bean.PayMethodBean;
import com.netease.a13.base.bean.SdkGameConfigBean;
import com.netease.a13.base.bean.ShareInfoBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.event.ChargeEvent;
import com.netease.a13.base.event.CheckIpEvent;
import com.netease.a13.base.event.EngineExitGameEvent;
import com.netease.a13.base.event.EngineFailDialogEvent;
import com.netease.a13.base.event.EngineLoadFinishedEvent;
import com.netease.a13.base.event.ForbidDialogEvent;
import com.netease.a13.base.event.GamePlayFinishEvent;
import com.netease.a13.base.event.HistoryChangeEvent;
import com.netease.a13.base.event.LoginFailEvent;
import com.netease.a13.base.event.OpenNativeAppEvent;
import com.netease.a13.base.event.SdkShowPlatformMenuEvent;
import com.netease.a13.base.event.ServiceUnavailableEvent;
import com.netease.a13.base.event.ShareImgEvent;
import com.netease.a13.base.event.UniShareResultEvent;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.NetWorkUtils;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.util.ToastUtil;
import com.netease.a13.base.view.BottomShareView;
import com.netease.a13.base.view.MakeSureDialog;
import com.netease.a13.base.view.ServiceUnavailableDialog;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.R;
import com.netease.avg.sdk.AvgSdkCore;
import com.netease.avg.sdk.manager.GamePlayLogManager;
import com.netease.avg.sdk.view.GameInfoView;

import dialogs.EngineFailDialog;
import dialogs.SaveProfileDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.cocos2dx.lib.AvgEngineActivity;
import org.cocos2dx.lib.AvgEngineApi;
import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.sdk.callback.GameCallback;
import com.netease.avg.sdk.callback.GameSaveHandler;
import com.netease.avg.sdk.callback.LoginManager2;
import com.netease.avg.sdk.callback.ShowItemView;

public class NativePlayGameActivity extends AvgEngineActivity {
    /**
     * Intent extra keys read in onCreate and initFromIntent; for GAME_MODE, 2 gives portrait and
     * any other value gives landscape, with 1 as the default.
     */
    public static String GAME_MODE = "game_orientation_mode";
    public static String GAME_EDIT_MODE = "game_edit_mode";
    public static String GAME_ID = "game_id";
    public static String GAME_VERSION = "game_version";
    private LinearLayout overlayLayout = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private ServiceUnavailableDialog serviceUnavailableDialog;
    /**
     * Time of the last heartbeat log. onPause logs the time since then, capped at two minutes, and
     * onResume, onPause and the heartbeat task reset it.
     */
    private long lastHeartbeatTime = 0L;
    /**
     * Set when initFromIntent asks for landscape; the next onConfigurationChanged clears it.
     */
    private boolean orientationChanging = false;
    /**
     * Set at the start of initFromIntent; onConfigurationChanged compares the current time against
     * it using a 3-second window.
     */
    private long createTime;
    private GameInfoView gameInfoView;
    /**
     * Main-thread handler created in initFromIntent. Every posted task checks it for null because
     * releaseFields clears it in onDestroy.
     */
    private Handler handler;
    /**
     * 0 means no game: onCreate finishes at once when the intent carries no id.
     */
    private int gameId;
    /**
     * Numeric channel of the last clicked share button, 0 to 7; shareSuccess sets it back to -1
     * after logging.
     */
    private int shareChannel = -1;
    private String shareSession = "";
    private Bitmap shareBitmap = null;
    /**
     * Built once by scheduleSaveProfile and posted twice per call; onDestroy removes any pending
     * run.
     */
    private Runnable saveProfileTask;
    /**
     * Both flags are volatile because scheduleSaveProfile may write savingProfile on a pool thread
     * or a new thread while the main thread reads it.
     */
    private volatile boolean profileSaveDone;
    private volatile boolean savingProfile;
    private PopupWindow sharePopup;
    private View.OnClickListener shareClickListener;
    private AudioManager audioManager;
    private Runnable memoryLogTask;
    private Runnable stopPlayingTask;
    private Runnable heartbeatTask;
    private ImageView coverView;
    /**
     * True between onPause and onResume; the forbid dialog is skipped while it is set.
     */
    private boolean paused;
    private Runnable pendingTask;
    private String shareRequestId;
    /**
     * Mirrors the last onWindowFocusChanged value; the confirm dialog in showExitDialog reads it.
     */
    private boolean windowFocused;
    /**
     * 1 is landscape and 2 is portrait.
     */
    protected int gameMode = 1;
    /**
     * Passed unchanged to GameInfoView; it defaults to 3 when the intent lacks it.
     */
    private int editMode = 3;
    boolean shareReturnPending;
    long lastShareTime;
    /**
     * Back-key releases counted by dispatchKeyEvent; the count is reset only after onBackPressed
     * runs.
     */
    private int backPressCount = 0;
    /**
     * Set in onResume; a back press within 800 ms of it needs a second press.
     */
    private long lastResumeTime;

    /**
     * onCreate sets it from the intent and onDestroy puts it back to 0; it is static, so it is
     * shared by every instance.
     */
    public static int mGameVersion;

    /**
     * Reset to 0 on every resume and on destroy.
     */
    public static int sPayType = 0;

    /**
     * Platform-menu response. It is null until fetchPlatformMenu succeeds, and the share listener
     * does nothing while it is null.
     */
    private GameInfoBean gameInfo;

    /**
     * Starts the exit flow: it resets both flags, asks the engine whether a profile save is
     * running, and shows the matching exit dialog. The task is posted as soon as the query returns
     * and again after 3000 ms. Whichever run comes first shows the dialog and sets
     * profileSaveDone, so the other run does nothing. If the query takes longer than 3 s, the
     * delayed run wins and shows the plain confirm dialog, because savingProfile still holds the
     * false set here.
     */
    private void scheduleSaveProfile() {
        profileSaveDone = false;
        savingProfile = false;
        // The task is built once and reused, so handler.removeCallbacks in onDestroy can find it.
        if (saveProfileTask == null) {
            saveProfileTask = new Runnable() {
                @Override
                public void run() {
                    // Exceptions from building or showing the dialog are dropped. profileSaveDone
                    // is still set, so the second posting stays quiet.
                    if (!profileSaveDone) {
                        try {
                            showExitDialog(savingProfile);
                        } catch (Exception e) {
                        }
                    }
                    profileSaveDone = true;
                }
            };
        }
        // saveProfileThreadMode picks where isSavingProfile runs. With 0 it runs on the calling thread before
        // the post, with 1 on the shared pool, and with any other value on a new thread. Only the
        // first blocks the caller.
        if (AvgSdkCore.saveProfileThreadMode == 0) {
            // Runs on the calling thread, so the task is posted only after the query has returned
            // and savingProfile already holds its result.
            savingProfile = AvgEngineApi.isSavingProfile();
            if (null != handler && null != saveProfileTask) {
                handler.post(saveProfileTask);
            }
        } else if (AvgSdkCore.saveProfileThreadMode == 1) {
            // When the pool is null no query runs, and only the 3-second delayed post below shows
            // a dialog, with savingProfile still false.
            if (null != AvgSdkUtils.pool) {
                AvgSdkUtils.pool.execute(new Runnable() {
                    public void run() {
                        savingProfile = AvgEngineApi.isSavingProfile();
                        if (null != handler && null != saveProfileTask) {
                            handler.post(saveProfileTask);
                        }
                    }
                }, 0);
            }
        } else {
            Thread saveProfileThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    savingProfile = AvgEngineApi.isSavingProfile();
                    if (null != handler && null != saveProfileTask) {
                        handler.post(saveProfileTask);
                    }
                }
            });

            saveProfileThread.start();
        }
        // Fallback run: fires 3 seconds after the call even if the query never finishes.
        if (null != handler && null != saveProfileTask) {
            handler.postDelayed(saveProfileTask, 3000);
        }
    }

    /**
     * Fetches the charge methods for android and copies each entry's id, name and method into the
     * shared AvgSdkUtils.mPayMethodBean. Failures are ignored.
     */
    private void loadPayMethods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("osName", "android");
        OkHttpManager.getInstance().getAsyn("https://games.example/avg-portal-api/charge/method",
                params, new ResultCallback<ChargeMethodBean>() {

                    @Override
                    public void onResponse(ChargeMethodBean response) {
                        if (null != response && null != response.getData()) {
                            List<ChargeMethodBean.DataBean> dataBeanList = response.getData();
                            List<PayMethodBean.DataBean> payList = new ArrayList<>();
                            for (ChargeMethodBean.DataBean bean : dataBeanList) {
                                PayMethodBean.DataBean newBean = new PayMethodBean.DataBean();
                                newBean.setId(bean.getId());
                                newBean.setName(bean.getName());
                                newBean.setMethod(bean.getMethod());
                                payList.add(newBean);
                            }
                            // A response with 2 methods replaces the shared data with 2 entries,
                            // while a response with 0 keeps whatever was stored before.
                            if (dataBeanList.size() > 0) {
                                AvgSdkUtils.mPayMethodBean.setData(payList);
                            }

                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * Gives the login to the engine only when the user is logged in, has a non-empty csrf token
     * and has a uid above 0. In either case it logs one of two event codes when logLevel is above
     * -13, and it stores the game id in AvgSdkUtils, the engine and TextInfoUtil.
     */
    private void setEngineUserInfo() {
        boolean isLogin = UserInfo.isIsLogin();
        String avg_token = UserInfo.getCsrfToken();
        int uid = UserInfo.getUId();
        if (isLogin && !TextUtils.isEmpty(avg_token) && uid > 0) {
            AvgEngineApi.setUserInfo(avg_token, uid);
            if (AvgSdkCore.logLevel > -13) {
                GamePlayLogManager.getInstance().openLog(-1, 512305, uid + "_");
            }
        } else {
            if (AvgSdkCore.logLevel > -13) {
                GamePlayLogManager.getInstance().openLog(-1, 512303, uid + "_");
            }
        }
        Log.e("avg_token", "_" + uid);

        // gameId is non-zero here because onCreate finishes before reaching this point when the id
        // is 0.
        AvgSdkUtils.mGameId = gameId;
        AvgEngineApi.setGameId(gameId);
        TextInfoUtil.setLastGameId(gameId);
    }

    /**
     * Reads the mode settings from the intent, then sets up the window, power, audio and the
     * repeating handler tasks. onCreate calls it after the engine is initialised. onResume and
     * onPause call wakeLock directly, so this method must have created it before they run.
     */
    private void initFromIntent(Intent intent) {
        createTime = System.currentTimeMillis();
        // Created here on the main thread; every task below is posted to it.
        handler = new Handler();
        if (intent != null) {
            gameId = intent.getIntExtra(GAME_ID, 0);
            gameMode = intent.getIntExtra(GAME_MODE, 1);
            editMode = intent.getIntExtra(GAME_EDIT_MODE, 3);
        }
        Log.e("play", "Native_gameMode:" + gameMode);

        // onCreate sets mGameVersion just before this call, so the version passed here comes from
        // the intent.
        AvgSdkUtils.initGameInfo(gameId, mGameVersion);
        // Mode 2 asks for portrait. Any other value, including the default 1, asks for landscape
        // and sets orientationChanging so the next configuration change is expected.
        if (gameMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            orientationChanging = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        powerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; onResume acquires the lock and onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My App:My Lock");
        setAudioFocus(true);
        GamePlayLogManager.getInstance().openLog(-1, 5005059, "," + gameId + "," + gameMode);
        if (UserInfo.isIsLogin()) {
            EventBus.getDefault().post(new HistoryChangeEvent());
        }
        // needRefresh is false here, so the response only loads the cover image and does not open
        // the overlay.
        fetchPlatformMenu(false);
        loadPayMethods();
        // onPause posts this task with a delay of AvgSdkCore.stopPlayingDelayMs; onResume and
        // onDestroy remove it.
        stopPlayingTask = new Runnable() {

            @Override
            public void run() {
                TextInfoUtil.setAppIsPlaying(false);
            }
        };
        // Stores the app's memory use and re-posts itself every 3 seconds until onDestroy removes
        // it.
        memoryLogTask = new Runnable() {

            @Override
            public void run() {
                TextInfoUtil.setLastAppMemo(CommonUtil.getAppMemory());
                if (null != handler && null != memoryLogTask) {
                    handler.postDelayed(memoryLogTask, 3000);
                }
            }
        };
        // Removing first keeps only one chain of memory logging running.
        handler.removeCallbacks(memoryLogTask);
        handler.post(memoryLogTask);

        // Logs a 2-minute heartbeat and re-posts itself every 2 minutes. onResume posts it first,
        // not this method.
        heartbeatTask = new Runnable() {

            @Override
            public void run() {
                GamePlayLogManager.getInstance().heartHeat(NativePlayGameActivity.this,
                        1, gameId, GamePlayLogManager.URL_PAGE_PLAYING, 2 * 60 * 1000L, "", "", 0);
                lastHeartbeatTime = System.currentTimeMillis();
                if (null != handler && null != heartbeatTask) {
                    handler.postDelayed(heartbeatTask, 2 * 60 * 1000);
                }
            }
        };

        // Marks the game as played in the host's stored config. It writes only when status is 2 or
        // hasNew is 1, and then only if hasPlay is 0 or hasNew is 1, setting hasNew to 0 and
        // hasPlay to 1. For example, status 2, hasPlay 0, hasNew 0 is saved as hasPlay 1, while
        // status 2, hasPlay 1, hasNew 0 is left alone. Any exception from the host is dropped.
        GameSaveHandler gameSaveHandler = AvgSdkCore.playListener;
        if (gameSaveHandler != null) {
            try {
                SdkGameConfigBean sdkGameConfigBean = gameSaveHandler.getGameConfig(gameId);
                if (sdkGameConfigBean != null && (sdkGameConfigBean.status == 2 || sdkGameConfigBean.hasNew == 1)) {
                    if (sdkGameConfigBean.hasPlay == 0 || sdkGameConfigBean.hasNew == 1) {
                        sdkGameConfigBean.hasNew = 0;
                        sdkGameConfigBean.hasPlay = 1;
                        AvgSdkCore.playListener.saveGameConfig(sdkGameConfigBean);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads the platform-menu data for the current game and stores it in gameInfo. View work is
     * posted with runOnUiThread, so it runs on the UI thread whichever thread delivers the
     * response. The cover image is always loaded into coverView, and the overlay is also shown
     * when needRefresh is true. On failure the message is shown as a toast and gameInfo keeps its
     * old value.
     */
    private void fetchPlatformMenu(final boolean needRefresh) {
        // gameId is copied, so the request uses the id as it was at call time.
        final int finalgameId = gameId;
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://games.example/avg-portal-api/game/" + finalgameId + "/platform-menu",
                params, new ResultCallback<GameInfoBean>() {

                    @Override
                    public void onResponse(GameInfoBean response) {
                        if (null != response && null != response.getData()) {
                            gameInfo = response;
                            try {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Image loading is handed to the host's sessionCallback.
                                        // The wx, wxp and wb share buttons later build their
                                        // thumbnails from coverView.
                                        ShowItemView showItemView = AvgSdkCore.sessionCallback;
                                        try {
                                            if (null != showItemView) {
                                                showItemView.loadImage(NativePlayGameActivity.this, coverView,
                                                        gameInfo.getData().getCover());
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                            if (needRefresh) {
                                try {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                showGameInfoView();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.getInstance().toast(message);
                    }
                });
    }

    /**
     * Drops every view, task and share reference at the end of onDestroy. The posted tasks and the
     * panel listeners null-check these fields before reposting or touching views.
     */
    private void releaseFields() {
        overlayLayout = null;
        powerManager = null;
        wakeLock = null;
        gameInfoView = null;
        handler = null;
        audioManager = null;
        memoryLogTask = null;
        stopPlayingTask = null;
        heartbeatTask = null;
        gameInfo = null;
        sharePopup = null;
        shareClickListener = null;
        shareSession = null;
        shareBitmap = null;
        coverView = null;
        shareRequestId = null;
        pendingTask = null;
        serviceUnavailableDialog = null;
    }

    /**
     * With a save in progress it shows SaveProfileDialog, whose cancel closes the engine;
     * otherwise it shows a confirm dialog whose ok closes the engine. Both closing paths clear the
     * last game id and turn the screen to portrait. The last MakeSureDialog argument is true for
     * landscape games.
     */
    private void showExitDialog(final boolean saving) {
        if (saving) {
            SaveProfileDialog saveProfileDialog = new SaveProfileDialog(this, new SaveProfileDialog.SaveProfileCallback() {

                // ok leaves the engine open.
                @Override
                public void ok() {
                }

                @Override
                public void cancel() {
                    AvgEngineApi.closeCocosEngine();
                    TextInfoUtil.setLastGameId(0);
                    try {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } catch (Exception e) {
                    }
                }
            });
            saveProfileDialog.show();
        } else {
            MakeSureDialog dialog = new MakeSureDialog(this, getString(R.string.leave_your_game_1), new MakeSureDialog.Listener() {

                @Override
                public void ok() {
                    // When the window has lost focus, the focus-gained callbacks are replayed to
                    // the engine and the host before the engine is closed.
                    if (!windowFocused) {
                        Log.e("onWindow", "onWindowFocusChanged");
                        onWindowFocusChanged(true);
                    }
                    AvgEngineApi.closeCocosEngine();
                    TextInfoUtil.setLastGameId(0);
                    try {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void cancel() {

                }
            }, getString(R.string.leave_2), "#FF4958", gameMode == 1);

            dialog.show();
        }
    }

    /**
     * Shows the game-info panel inside overlayLayout and hides the cover. It needs init to have
     * built overlayLayout and coverView first. An existing panel is reused, and each closing path
     * sets gameInfoView to null so the next call builds a fresh panel with the current gameInfo.
     */
    private void showGameInfoView() {
        boolean landscape = gameMode == 1;
        if (gameInfoView == null) {
            gameInfoView = new GameInfoView(this, gameInfo, landscape, editMode);
        }
        overlayLayout.removeAllViews();
        overlayLayout.addView(gameInfoView);
        overlayLayout.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        // Landscape width is 162/192 of the display width, capped at 540 sp; portrait always uses
        // 275 sp. For example, a 1920-pixel display gives 1620, which is cut to 1080 if sp2px(540)
        // returns 1080.
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 162f / 192f);
        if (width >= CommonUtil.sp2px(this, 540)) {
            width = CommonUtil.sp2px(this, 540);
        }
        if (!landscape) {
            width = CommonUtil.sp2px(this, 275);
        }
        // The width is applied only when the view already carries layout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gameInfoView.getLayoutParams();
        if (params != null) {
            params.width = width;
            gameInfoView.setLayoutParams(params);
        }
        // Asks the engine to jump past the current scene, then closes the panel the same way the
        // back button does.
        gameInfoView.setGoToSceneListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AvgSdkUtils.callBackToNative("avgStuckJumpScene", "", "");
                if (null != overlayLayout && null != gameInfoView) {
                    overlayLayout.removeAllViews();
                    overlayLayout.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    gameInfoView = null;
                }
            }
        });
        gameInfoView.setShareListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once with shareClickListener and then reused; the background
                // is dimmed to 0.3 alpha while it shows.
                if (sharePopup == null) {
                    BottomShareView shareView = new BottomShareView(
                            NativePlayGameActivity.this, shareClickListener);
                    sharePopup = CommonUtil.getSharePopupView(
                            NativePlayGameActivity.this, shareView);
                }
                if (sharePopup != null) {
                    CommonUtil.setBackgroundAlpha(
                            NativePlayGameActivity.this, 0.3f);
                    sharePopup.showAtLocation(
                            getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        gameInfoView.setExitListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit follows the same flow as the back key.
                scheduleSaveProfile();
            }
        });
        gameInfoView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != overlayLayout && null != gameInfoView) {
                    overlayLayout.removeAllViews();
                    overlayLayout.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    gameInfoView = null;
                }
            }
        });
    }

    /**
     * Requests transient audio focus for the music stream, or gives focus up when request is
     * false. It returns true only when the system grants the request, and false when no
     * AudioManager is available.
     */
    private boolean setAudioFocus(boolean request) {
        boolean success = false;
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            if (request) {
                success = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            } else {
                success = audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }
        return success;
    }

    /**
     * Opens the platform menu when the engine asks for it. Without data it fetches first and shows
     * the panel from the response; with data it shows the panel through runOnUiThread, so callers
     * on any thread can use it.
     */
    public void avgGamePlayerShowPlatformMenu() {
        if (gameInfo == null || gameInfo.getData() == null) {
            fetchPlatformMenu(true);
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        showGameInfoView();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Consumes every back-key event, so the engine never sees one, and acts only on the release. A
     * release calls onBackPressed when more than 800 ms have passed since resume and no share is
     * awaiting its return, or when this is the second counted release. For example, a press 300 ms
     * after resume is counted but ignored, and the next press reaches onBackPressed and resets the
     * count.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_UP:
                    backPressCount++;
                    // && binds tighter than ||, so a second release gets through even while
                    // AvgSdkUtils.sShareGameWX is set.
                    if (Math.abs(System.currentTimeMillis() - lastResumeTime) > 800
                            && !AvgSdkUtils.sShareGameWX
                            || backPressCount >= 2) {
                        onBackPressed();
                        backPressCount = 0;
                    }
                    break;
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Builds the overlay and the cover view on top of the engine's frame. coverView is added
     * first, so overlayLayout draws above it.
     */
    @Override
    public void init() {
        super.init();
        LinearLayout.LayoutParams mWlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        overlayLayout = new LinearLayout(this);
        overlayLayout.setLayoutParams(mWlp);
        overlayLayout.setGravity(Gravity.CENTER);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setVisibility(View.GONE);
        // The empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the game view below.
        overlayLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Sized 121 by 68 sp. It holds the cover image that share thumbnails are built from.
        coverView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                CommonUtil.sp2px(this, 121), CommonUtil.sp2px(this, 68));
        coverView.setLayoutParams(params);
        coverView.setVisibility(View.GONE);
        mFrameLayout.addView(coverView);

        mFrameLayout.addView(overlayLayout);
    }

    /**
     * Forwards the result to the host's engineCallback after the base activity handles it; the
     * lifecycle overrides below forward their calls the same way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles back in three steps. With the overlay open, the panel first gets a chance to close
     * its extra info, and the overlay is removed only when hideMoreInfo returns false. With no
     * overlay, an open AvgSdkUtils.sDialog is dismissed. Only when neither applies does the exit
     * flow start. Exceptions are dropped.
     */
    @Override
    public void onBackPressed() {
        try {
            if (overlayLayout != null
                    && overlayLayout.getVisibility() == View.VISIBLE) {
                if (gameInfoView == null
                        || !gameInfoView.hideMoreInfo()) {
                    overlayLayout.setVisibility(View.GONE);
                    overlayLayout.removeAllViews();
                    coverView.setVisibility(View.GONE);
                    gameInfoView = null;
                }
            }
            else {
                Dialog dialog = AvgSdkUtils.sDialog;
                if (dialog != null && dialog.isShowing()) {
                    AvgSdkUtils.sDialog.dismiss();
                }
                else {
                    scheduleSaveProfile();
                }
            }
        } catch(Exception e) {
        }
    }

    /**
     * Forwards the change to both host callbacks. The flag is cleared on the first change after a
     * landscape request, or on any change within 3 s of start; both branches then end the method.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onConfigurationChanged(newConfig);
        }
        if (null != AvgSdkCore.exitCallback) {
            AvgSdkCore.exitCallback.onConfigurationChanged();
        }
        if (orientationChanging || Math.abs(System.currentTimeMillis() - createTime) < 3000) {
            orientationChanging = false;
        } else {
            return;
        }
    }

    /**
     * Order matters here: the engine gets its paths and init bean before initFromIntent and
     * setEngineUserInfo run, and mGameVersion is read before initFromIntent uses it.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The flag is set to 1 just below. If it is already 1 when a new create starts, the whole
        // process is killed before any setup.
        int tmpEngineStart = TextInfoUtil.getEngineNormalStart();
        if (tmpEngineStart == 1) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        TextInfoUtil.setEngineNormalStart(1);
        AvgSdkUtils.doCrash = false;
        EventBus.getDefault().register(this);
        // onDestroy clears these global flags again.
        Config.IS_PLAYING = true;
        AvgSdkCore.enabled = true;
        if (getIntent() != null) {
            gameId = getIntent().getIntExtra(GAME_ID, 0);
        }

        SDCardUtil.initFile(gameId);
        AvgSdkUtils.setLeftSlideExitGame(1);
        File gameRes = this.getExternalFilesDir(null);
        // Without external storage or a game id there is nothing to load, so the activity finishes
        // and skips the rest of setup.
        if (null == gameRes || gameId == 0) {
            finish();
            return;
        } else {
            // The local and save directories are created under the app's external files dir when
            // missing.
            String tmpLocalPath = gameRes.getPath() + File.separator + "local";
            String tmpSavePath = gameRes.getPath() + File.separator + "save";
            File local = new File(tmpLocalPath);
            if (!local.exists()) {
                local.mkdirs();
            }
            File save = new File(tmpSavePath);
            if (!save.exists()) {
                save.mkdirs();
            }
            String tmpEngineDir = SDCardUtil.getRealEngineDir();
            // The last character of the engine dir is dropped before the paths are joined with
            // ';'. For example, an engine dir of a/b/ becomes a/b, followed by the resource,
            // special, local and save paths, each separated by ';'.
            String tmpEngineDirSub = tmpEngineDir.substring(0, tmpEngineDir.length() - 1);
            AvgEngineApi.setupCocosEnginePath(tmpEngineDirSub + ";" + SDCardUtil.GAME_RESOURCE_DONE + ";"
                    + SDCardUtil.getGameResourceSpecial() + ";" + tmpLocalPath + ";" + tmpSavePath);
        }

        Intent intent = getIntent();
        if (intent != null) {
            mGameVersion = getIntent().getIntExtra(GAME_VERSION, 0);
        }
        AvgSdkCore.recordDeviceId();
        InitEngineBean engineBean = new InitEngineBean();
        engineBean.setAppChannel(ClientInfoManager.sAppChannel);
        engineBean.setServerType(CommonUtil.buildEngineServerType(GlobalStatus.sServerType));
        engineBean.setAppVersion(ClientInfoManager.sAppVersion);
        engineBean.setDeviceId(ClientInfoManager.sDeviceId);
        engineBean.setUniqueCheckId(AvgSdkCore.appSha1);
        engineBean.setPlayOnline(AvgSdkCore.playOnline);
        engineBean.setGameVersion(mGameVersion);
        engineBean.setDeviceIds(PreferenceUtil.getDeviceIds());
        engineBean.setLanguage(ClientInfoManager.sLanguageType);
        // The fixed device id is sent only when ClientInfoManager does not flag it as bad.
        if (!ClientInfoManager.isBadDeviceId(ClientInfoManager.sFixDeviceId)) {
            engineBean.setFixedDeviceId(ClientInfoManager.sFixDeviceId);
        }
        Log.e("URL6", new Gson().toJson(engineBean));
        // The engine receives the bean as a single JSON string.
        AvgEngineApi.initCocosEngine(new Gson().toJson(engineBean));

        initFromIntent(intent);
        setEngineUserInfo();
        createShareListener();
        AvgEngineApi.setCocosEngineLogPrint(false);
        // The host is told the game started, with -1 as the argument.
        GameCallback exitCallback = AvgSdkCore.exitCallback;
        if (exitCallback != null) {
            exitCallback.onGameStart(-1);
        }
    }

    /**
     * Undoes onCreate. It resets statics and global flags, tells AvgSdkCore the game exited,
     * unregisters from EventBus and stops every handler task. Then it releases audio focus, the
     * wake lock and the share bitmap, and clears fields before calling super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        sPayType = 0;
        mGameVersion = 0;
        AvgSdkCore.exitGame(gameId, 0);
        Config.IS_PLAYING = false;
        AvgSdkCore.enabled = false;
        EventBus.getDefault().unregister(this);
        // A crash report is sent only while a network connection exists; without one, doCrash
        // keeps its value.
        if (NetWorkUtils.getNetWorkType(this) != NetWorkUtils.NetWorkType.NONE) {
            try {
                if (AvgSdkUtils.doCrash) {
                    GamePlayLogManager.getInstance().doCrashReport();
                }
                AvgSdkUtils.doCrash = false;
            } catch (Exception e) {
            }
        }
        // The playing flag is cleared at once, so the delayed stopPlayingTask is no longer needed
        // and is removed below.
        TextInfoUtil.setAppIsPlaying(false);
        if (null != handler && null != memoryLogTask) {
            handler.removeCallbacks(memoryLogTask);
        }
        if (null != handler && null != saveProfileTask) {
            handler.removeCallbacks(saveProfileTask);
        }
        if (null != handler && null != pendingTask) {
            handler.removeCallbacks(pendingTask);
        }
        if (null != handler && null != heartbeatTask) {
            handler.removeCallbacks(heartbeatTask);
        }
        if (null != handler && null != stopPlayingTask) {
            handler.removeCallbacks(stopPlayingTask);
        }
        setAudioFocus(false);
        if (audioManager != null) {
            audioManager = null;
        }
        try {
            if (gameInfoView != null) {
                gameInfoView = null;
            }
            if (powerManager != null) {
                powerManager = null;
            }
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (sharePopup != null) {
                wakeLock = null;
            }
            // The share thumbnail is recycled here, so it cannot be drawn after destroy.
            if (shareBitmap != null) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
            if (overlayLayout != null) {
                overlayLayout.removeAllViews();
                overlayLayout = null;
            }
            if (coverView != null) {
                coverView = null;
            }
            releaseFields();
        } catch (Exception e) {
            Log.e("WWWW", e.toString());
        }
        // gameId is cleared last, after AvgSdkCore.exitGame has used it.
        gameId = 0;
        super.onDestroy();
    }

    /**
     * Request to open the platform menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SdkShowPlatformMenuEvent event) {
        if (event != null) {
            avgGamePlayerShowPlatformMenu();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Passes the low-memory signal to the game as an avgMemoryWarning callback carrying an empty
     * simple response.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("wwww", "1123");
        AvgSdkUtils.callBackToNative("avgMemoryWarning", "",
                AvgSdkUtils.buildSimpleResponse(""));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onNewIntent(intent);
        }
    }

    /**
     * Pausing releases the screen lock, schedules the playing flag to clear, stops the heartbeat
     * chain and logs the time played since the last heartbeat. That time is capped at 120000 ms:
     * 45 s after resume logs 45000, and 5 minutes logs 120000.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onPause();
        }
        paused = true;
        // With reference counting off, one release frees the lock however many times onResume
        // acquired it.
        wakeLock.setReferenceCounted(false);
        wakeLock.release();
        // Removing before posting keeps only one pending clear.
        if (null != handler && null != stopPlayingTask) {
            handler.removeCallbacks(stopPlayingTask);
        }
        if (null != handler && null != stopPlayingTask) {
            // The playing flag is cleared only if the pause lasts longer than
            // AvgSdkCore.stopPlayingDelayMs, because onResume removes this task.
            handler.postDelayed(stopPlayingTask, AvgSdkCore.stopPlayingDelayMs);
        }

        if (null != handler && null != heartbeatTask) {
            handler.removeCallbacks(heartbeatTask);
        }
        int pageTime = (int) Math.abs(System.currentTimeMillis()- lastHeartbeatTime);
        if (pageTime >= (2*60*1000) ) {
            pageTime = (2*60*1000);
        }
        GamePlayLogManager.getInstance().heartHeat(NativePlayGameActivity.this,
                1, gameId, GamePlayLogManager.URL_PAGE_PLAYING, pageTime, "", "", 0);
        // The next pause counts from here.
        lastHeartbeatTime = System.currentTimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onRestart();
        }
    }

    /**
     * Resuming reverses onPause and settles pending share results. The language is refreshed now
     * and again after 200 ms, the wake lock is taken, the pending stop-playing task is cancelled
     * and the heartbeat chain restarts 2 minutes out.
     */
    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onResume();
        }
        if (AvgSdkCore.exitCallback != null) {
            AvgSdkCore.exitCallback.updateLanguage(NativePlayGameActivity.this, ClientInfoManager.sLanguageType);
        }
        if (null != handler) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AvgSdkCore.exitCallback != null) {
                        AvgSdkCore.exitCallback.updateLanguage(NativePlayGameActivity.this, ClientInfoManager.sLanguageType);
                    }
                }
            }, 200);
        }
        // dispatchKeyEvent measures its 800 ms window from here.
        lastResumeTime = System.currentTimeMillis();
        shareReturnPending = false;
        // pendingShareSuccess, set when a wx or wxp share starts, turns into exactly one
        // shareSuccess call here.
        if (pendingShareSuccess) {
            shareSuccess();
            pendingShareSuccess = false;
        }
        // A pending image share is reported as result 1 for the last shareRequestId.
        if (AvgSdkUtils.sShareGameWX) {
            AvgSdkUtils.shareResult(shareRequestId, 1);
            AvgSdkUtils.sShareGameWX = false;
        }
        wakeLock.acquire();
        if (null != handler && null != stopPlayingTask) {
            handler.removeCallbacks(stopPlayingTask);
        }
        TextInfoUtil.setAppIsPlaying(true);

        lastHeartbeatTime = System.currentTimeMillis();
        if (null != handler && null != heartbeatTask) {
            // Removing first keeps one heartbeat chain across repeated resumes.
            handler.removeCallbacks(heartbeatTask);
            handler.postDelayed(heartbeatTask, 2 * 60 * 1000);
        }
        sPayType = 0;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onStop();
        }
    }

    /**
     * Records focus for the exit confirm dialog after forwarding it and refreshing the host's
     * language.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (null != AvgSdkCore.engineCallback) {
            AvgSdkCore.engineCallback.onWindowFocusChanged(hasFocus);
        }
        if (AvgSdkCore.exitCallback != null) {
            AvgSdkCore.exitCallback.updateLanguage(NativePlayGameActivity.this, ClientInfoManager.sLanguageType);
        }

        windowFocused = hasFocus;
    }

    /**
     * Set by the wx and wxp share buttons; onResume consumes it.
     */
    private boolean pendingShareSuccess = false;

    /**
     * Logs a completed share for the last clicked channel, at most once per second, passing 1 or 0
     * depending on login, then resets the channel to -1. For example, calls at t and t + 500 ms
     * log only once; a call at t + 1200 ms logs again, now with channel -1.
     */
    public void shareSuccess() {
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 1000) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        if (!UserInfo.isIsLogin()) {
            GamePlayLogManager.getInstance().logShare(0, gameId,
                    shareChannel, 1, 0, shareSession);
            shareChannel = -1;
        } else {
            GamePlayLogManager.getInstance().logShare(0, gameId,
                    shareChannel, 1, 1, shareSession);
            shareChannel = -1;
        }
    }

    /**
     * Only positive failure codes reach the host's loadCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailEvent event) {
        if (event != null) {
            int code = event.mCode;
            if (code > 0) {
                LoginManager2 loginManager2 = AvgSdkCore.loadCallback;
                if (null != loginManager2) {
                    loginManager2.onLoginFail(NativePlayGameActivity.this, code, event.mMessage);
                }
            }
        }
    }

    /**
     * Reports a share result for the request id stored by the ShareImgEvent handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniShareResultEvent event) {
        if (event != null) {
            AvgSdkUtils.shareResult(shareRequestId, event.mResult);
        }
    }

    /**
     * Hands the check type to the host; without exitCallback nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckIpEvent event) {
        if (event != null && AvgSdkCore.exitCallback != null) {
            final int checkType = event.mCheckType;
            AvgSdkCore.exitCallback.checkIp(NativePlayGameActivity.this, checkType);
        }
    }

    /**
     * Passes the event's mCyb value to AvgSdkUtils.avgStartCharge with this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChargeEvent event) {
        if (event != null) {
            int cyb = event.mCyb;
            AvgSdkUtils.avgStartCharge(cyb, NativePlayGameActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EngineFailDialogEvent event) {
        if (event != null) {
            new EngineFailDialog(NativePlayGameActivity.this).show();
        }
    }

    /**
     * The host shows the notice only when getIsStop() returns 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceUnavailableEvent event) {
        if (event != null && event.mDataBean != null) {
            if (event.mDataBean.getIsStop() == 1 && AvgSdkCore.exitCallback != null) {
                AvgSdkCore.exitCallback.showServiceUnavailable(NativePlayGameActivity.this, event.mDataBean);
            }
        }
    }

    /**
     * Shows the forbid dialog 300 ms later, and only if the activity is not paused at that moment;
     * without a handler the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ForbidDialogEvent forbidEvent) {
        if (null != handler) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (forbidEvent != null && !paused) {
                        AvgSdkUtils.showForbidDialog(NativePlayGameActivity.this,
                                forbidEvent.mShow,
                                forbidEvent.mCode,
                                forbidEvent.mMessage);
                    }
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenNativeAppEvent event) {
        if (event != null) {
            AvgSdkUtils.openNativeAppStore(NativePlayGameActivity.this, event.url);
        }
    }

    /**
     * Engine exit request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EngineExitGameEvent event) {
        if (event != null) {
            avgExitGame();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EngineLoadFinishedEvent event) {
        if (event != null) {
            avgGameLoadFinished();
        }
    }

    /**
     * Shares the back-key path, so an open overlay or dialog is closed first instead of leaving
     * the game.
     */
    public void avgExitGame() {
        onBackPressed();
    }

    public void avgGameLoadFinished() {
    }

    /**
     * Starts an image share with the engine's image and stores its request id for the result
     * handlers; events with an empty image are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareImgEvent event) {
        if (event != null && !TextUtils.isEmpty(event.mImg)) {
            AvgSdkUtils.shareGameImg(this, overlayLayout, gameId, AvgSdkCore.gameName, event.mImg, event.mRequestId);
            shareRequestId = event.mRequestId;
        }
    }

    /**
     * Ends the activity directly, without the exit dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GamePlayFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Builds the click handler for the share popup. Each share button sets a numeric channel from
     * 0 to 7, fills a ShareInfoBean and closes the popup. The host's exitCallback then shares the
     * bean as a link, and the click is logged with 0 in the fourth argument, while shareSuccess
     * later logs with 1 there. Cancel and unknown ids return before anything is logged.
     */
    private void createShareListener() {
        shareClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without platform-menu data there is no name, id or cover to share.
                if (gameInfo == null) {
                    return;
                }
                ShareInfoBean shareInfo = new ShareInfoBean();
                // Channel name for the host: set only for facebook, twitter and line, and left
                // empty for the other buttons.
                String shareChannel = "";
                String appName = getString(R.string.app_name);
                String gameName = gameInfo.getData().getGameName();
                // wx and wxp require the check in CommonUtil.isWxInstall to pass, build a
                // thumbnail from coverView and set pendingShareSuccess so onResume logs the
                // success.
                if (v.getId() == R.id.wx) {
                    if (!CommonUtil.isWxInstall(getApplicationContext())) {
                        ToastUtil.getInstance().toast(getString(R.string.wechat_app_not_installed_));
                        return;
                    }
                    // The field, not the local string, holds the numeric channel used by the logs.
                    NativePlayGameActivity.this.shareChannel = 0;
                    shareBitmap = CommonUtil
                            .buildWxBitmap(NativePlayGameActivity.this,
                                    coverView);
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_WEIXIN_FRIEND);
                    shareInfo.setTitle("\u300a" + gameInfo.getData().getGameName()
                            + getString(R.string.k__dokific_interactive_st_1));
                    shareInfo.setText(gameInfo.getData().getDescription());
                    shareInfo.setDesc("");
                    shareInfo.setLink(CommonUtil.checkUrl("http://games.example/game/detail/"
                            + gameInfo.getData().getId() + Config.WX_TAG));
                    shareInfo.setShareThumb(shareBitmap);
                    sharePopup.dismiss();
                    pendingShareSuccess = true;
                } else if (v.getId() == R.id.wxp) {
                    if (!CommonUtil.isWxInstall(getApplicationContext())) {
                        ToastUtil.getInstance().toast(getString(R.string.wechat_app_not_installed_));
                        return;
                    }
                    NativePlayGameActivity.this.shareChannel = 1;
                    shareBitmap = CommonUtil
                            .buildWxBitmap(NativePlayGameActivity.this,
                                    coverView);
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_WEIXIN_TIMELINE);
                    shareInfo.setTitle("\u300a" + gameInfo.getData().getGameName()
                            + getString(R.string.k__dokific_interactive_st_1));
                    shareInfo.setText("");
                    shareInfo.setDesc("");
                    shareInfo.setLink(CommonUtil.checkUrl("http://games.example/game/detail/"
                            + gameInfo.getData().getId() + Config.WXP_TAG));
                    shareInfo.setShareThumb(shareBitmap);
                    sharePopup.dismiss();
                    pendingShareSuccess = true;
                } else if (v.getId() == R.id.qqhy) {
                    NativePlayGameActivity.this.shareChannel = 2;
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_QQ);
                    shareInfo.setText(gameInfo.getData().getDescription());
                    shareInfo.setDesc("");
                    shareInfo
                            .setImage(gameInfo.getData().getCover());
                    shareInfo.setLink(CommonUtil
                            .checkUrl("http://games.example/game/detail/"
                                    + gameInfo.getData().getId()
                                    + Config.QQ_TAG));
                    shareInfo.setShareThumb(null);
                    sharePopup.dismiss();
                } else if (v.getId() == R.id.qqzn) {
                    NativePlayGameActivity.this.shareChannel = 3;
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_QZONE);
                    shareInfo.setText(gameInfo.getData().getDescription());
                    shareInfo.setDesc("");
                    shareInfo
                            .setImage(gameInfo.getData().getCover());
                    shareInfo.setLink(CommonUtil
                            .checkUrl("http://games.example/game/detail/"
                                    + gameInfo.getData().getId()
                                    + Config.QQP_TAG));
                    shareInfo.setShareThumb(null);
                    sharePopup.dismiss();
                } else if (v.getId() == R.id.wb) {
                    NativePlayGameActivity.this.shareChannel = 4;
                    shareBitmap = CommonUtil
                            .buildSinaBitmap(NativePlayGameActivity.this,
                                    coverView);
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_WEIBO);
                    shareInfo
                            .setText(getString(R.string.others_stories_may_be_all_1)
                                    + gameInfo.getData().getGameName()
                                    + getString(R.string.k_tap_here_1)
                                    + CommonUtil.checkUrl("http://games.example/game/detail/"
                                    + gameInfo.getData().getId()
                                    + Config.WB_TAG)
                    );
                    shareInfo.setTitle("");
                    shareInfo.setDesc("");
                    shareInfo.setShareThumb(shareBitmap);
                    sharePopup.dismiss();
                }
                else if (v.getId() == R.id.facebook) {
                    // facebook, twitter and line build the link from Config.BASE_URL_HEADER and
                    // use a formatted text with the app and game names.
                    NativePlayGameActivity.this.shareChannel = 5;
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_FACEBOOK);
                    shareInfo.setTitle(gameName);
                    shareInfo.setText(getString(R.string.i_found_a_cool_game_calle_1,
                            appName, gameName));
                    shareInfo.setLink(CommonUtil.checkUrl(Config.BASE_URL_HEADER + "/game/detail/"
                            + gameInfo.getData().getId() + Config.FB_TAG));
                    sharePopup.dismiss();
                    shareChannel = "facebook";
                } else if (v.getId() == R.id.twitter) {
                    NativePlayGameActivity.this.shareChannel = 6;
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_TWITTER);
                    shareInfo.setTitle(gameName);
                    shareInfo.setText(getString(R.string.i_found_a_cool_game_calle_1,
                            appName, gameName));
                    shareInfo.setLink(CommonUtil.checkUrl(Config.BASE_URL_HEADER + "/game/detail/"
                            + gameInfo.getData().getId() + Config.TW_TAG));
                    sharePopup.dismiss();
                    shareChannel = "twitter";
                } else if (v.getId() == R.id.line) {
                    NativePlayGameActivity.this.shareChannel = 7;
                    shareInfo
                            .setShareChannel(Config.NT_SHARE_TYPE_LINE);
                    shareInfo.setTitle(gameName);
                    shareInfo.setText(getString(R.string.i_found_a_cool_game_calle_1,
                            appName, gameName));
                    shareInfo.setLink(CommonUtil.checkUrl(Config.BASE_URL_HEADER + "/game/detail/"
                            + gameInfo.getData().getId() + Config.LN_TAG));
                    sharePopup.dismiss();
                    shareChannel = "line";
                } else {
                    // cancel or unknown button: nothing is shared or logged
                    if (v.getId() == R.id.cancel_share) {
                        sharePopup.dismiss();
                    }
                    return;
                }
                // A new session id links this click log to the later success log in shareSuccess.
                shareSession = CommonUtil.getShareSession();
                if (AvgSdkCore.exitCallback != null) {
                    shareInfo.setType("TYPE_LINK");
                    AvgSdkCore.exitCallback.share(NativePlayGameActivity.this, shareChannel, shareInfo);
                }
                // The 1 or 0 in the fifth argument follows the login state, as in shareSuccess.
                if (UserInfo.isIsLogin()) {
                    GamePlayLogManager.getInstance().logShare(0, gameId, NativePlayGameActivity.this.shareChannel,
                            0, 1, shareSession);
                } else {
                    GamePlayLogManager.getInstance().logShare(0, gameId, NativePlayGameActivity.this.shareChannel,
                            0, 0, shareSession);
                }
            }
        };
    }

}
