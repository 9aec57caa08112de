/*
 * Application class that sets up shared libraries and process-wide hooks. attachBaseContext picks
 * a channel from the package name, sets the URLs and installs MultiDex. onCreate runs shared setup
 * in every process, and in the main process only it installs a crash handler, a connectivity
 * receiver and activity lifecycle callbacks. Those callbacks share a main-thread Handler and the
 * latest delayed task, track the current and toast activities, and open the keyboard on the
 * bind-phone page. The crash handler writes an anr_ file while a game is marked as playing, then
 * passes the crash on to the handler it replaced.
 */
package com.netease.avg.a13;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.bean.ReportCrashBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ScreenUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.application.NtSdkApplication;
import com.netease.ntunisdk.base.ApplicationHandler;

import com.netease.avg.a13.event.NetworkConnectedEvent;
import com.netease.avg.a13.event.ReloadPreferenceEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.TimerTask;

import app.analytics.AnalyticsFacade;
import app.media.UserSession;

import org.greenrobot.eventbus.EventBus;

public class Application extends NtSdkApplication {

    /**
     * Last game id, read from stored state by the crash handler; the crash file is written only
     * when it is non-zero.
     */
    private int gameId = 0;

    /**
     * Reads this process's name from the first line of /proc/<pid>/cmdline. That file is
     * NUL-separated, and trim() strips the trailing NULs because they fall at or below the space
     * character. Any failure returns null instead, including an empty file, where readLine() gives
     * null and trim() throws.
     */
    private static String readProcessName() {
        BufferedReader cmdlineReader = null;
        try {
            File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            cmdlineReader = new BufferedReader(new FileReader(cmdlineFile));
            return cmdlineReader.readLine().trim();
        } catch (Exception e) {
        } finally {
            // Closing in finally frees the reader on both the return path and the failure path; an
            // error on close is ignored.
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * True when the running process is the app's main process, found by comparing its name with
     * the process name declared for the application. If either name is empty or unreadable it also
     * answers true, so main-process setup still runs. Example: a process named pkg:remote compared
     * with pkg gives false.
     */
    public static boolean inMainProcess(Context context) {
        String packageName = context.getApplicationInfo().processName;
        String processName = readProcessName();
        boolean result = TextUtils.isEmpty(packageName) || TextUtils.isEmpty(processName)
                || TextUtils.equals(packageName, processName);
        return result;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ApplicationHandler.handleOnApplicationAttachBaseContext(base, this);
        // Maps each of the five listed package names to its store channel before the URLs are set
        // up; any other package name keeps the starting value.
        String packageName = base.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            String channel = "";
            switch (packageName) {
                case "com.netease.a13na":
                    channel = "a13naxx2gb@google_play";
                    break;
                case "com.netease.a13na.tw":
                    channel = "a13naxx2hmt@google_play";
                    break;
                case "com.netease.a13na.jp":
                    channel = "a13naxx2jp@google_play";
                    break;
                case "com.netease.a13na.kr":
                    channel = "a13naxx2kr@google_play";
                    break;
                case "com.netease.a13na.th":
                    channel = "a13naxx2th@google_play";
                    break;
            }
            Log.e("appchannel", "channel:" + channel);
            CommonUtil.initUrl(channel, this);
            // Tells listeners to reload preferences now that initUrl has run for this channel.
            EventBus.getDefault().post(new ReloadPreferenceEvent());
        }
        // MultiDex is installed only in the main process; other processes skip it.
        if (inMainProcess(base)) {
            MultiDex.install(this);
            Log.e("WWWWWW","11112");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenUtil.init(this);
        ApplicationHandler.handleOnApplicationOnCreate(getApplicationContext(), this);

        UserSession.isInForeground = false;
        // Builds a WebView and destroys it at once; any failure is ignored so that startup
        // continues.
        try {
            WebView webView = new WebView(this);
            webView.destroy();
        } catch (Exception e) {

        }
        // Everything below runs only in the main process, so the app's other processes get no
        // crash handler, receiver or lifecycle callbacks.
        if (inMainProcess(this)) {
            Log.e("WWWWWW","11111");
            SDCardUtil.init(this);
            Fresco.initialize(this);
            UserSession.isOfflineMode = true;
            UserSession.application = this;
            AnalyticsFacade.start(this);

            // The previous default handler is kept so that uncaughtHandler can pass each crash on
            // to it after writing its own record.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);

            // Each change of the connection is posted with the new type's ordinal (0 none, 1
            // mobile, 2 wifi), which the screens waiting for the network read as its state.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    EventBus.getDefault().post(new NetworkConnectedEvent(NetWorkUtils.getNetWorkType(context).ordinal()));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Created on the main thread in onCreate, so it posts the delayed keyboard tasks to
            // the main looper.
            mainHandler = new Handler();
            // Reads MainActivity.mNetType as it stands at this point of startup.
            ImageLoadManager.init(MainActivity.mNetType);
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {


                @Override
                public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                    // Activities are matched by the class name inside their toString() text. The
                    // work is posted 400 ms later because this callback runs while the activity's
                    // own onCreate is still running.
                    if (activity != null && activity.toString() != null && activity.toString()
                            .contains("com.netease.a13.activity.A13SdkFragmentActivity")) {
                        // Show the keyboard for the phone number field of the bind-phone page
                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Looks only at the first fragment of the support fragment
                                // manager. If that fragment is a BindPhoneFragment, a reflective
                                // scan of its declared fields finds the one whose name ends in
                                // mNumEdit and opens the keyboard on it. A failed cast of the
                                // activity or of the field is caught, and the page then gets no
                                // keyboard.
                                try {
                                    Fragment currentFragment = null;
                                    FragmentActivity activity1 = (FragmentActivity) activity;
                                    if (activity1.getSupportFragmentManager() == null
                                            || activity1.getSupportFragmentManager().getFragments() == null
                                            || activity1.getSupportFragmentManager().getFragments().size() <= 0) {

                                    } else {
                                        if (activity1.getSupportFragmentManager().getFragments().get(0) != null) {
                                            currentFragment = activity1.getSupportFragmentManager()
                                                    .getFragments().get(0);
                                        } else {
                                            return;
                                        }
                                    }
                                    if (currentFragment != null && currentFragment.toString()
                                            .contains("BindPhoneFragment")) {
                                        Field[] fields = currentFragment.getClass().getDeclaredFields();
                                        for (int j = 0; j < fields.length; j++) {
                                            Field f = fields[j];
                                            f.setAccessible(true);
                                            try {
                                                if (f.getName().endsWith("mNumEdit")) {
                                                    CommonEditText mNumEdit = (CommonEditText) f.get(currentFragment);
                                                    CommonUtil.showSoftInput(mNumEdit, activity);
                                                    break;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        };
                        // The new task replaces pendingRunnable, so only the latest one can be
                        // removed by reference in onActivityPaused.
                        if (mainHandler != null) {
                            mainHandler.postDelayed(pendingRunnable, 400);
                        }
                    } else if (activity != null && activity.toString() != null && activity.toString()
                            .contains("com.netease.a13.activity.LoginMainActivity")) {
                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final FragmentActivity activity1 = (FragmentActivity) activity;
                                    Fragment currentFragment = null;
                                    if (activity1.getSupportFragmentManager() == null
                                            || activity1.getSupportFragmentManager().getFragments() == null
                                            || activity1.getSupportFragmentManager().getFragments().size() <= 0) {

                                    } else {
                                        if (activity1.getSupportFragmentManager().getFragments().get(0) != null) {
                                            currentFragment = activity1.getSupportFragmentManager()
                                                    .getFragments().get(0);
                                        } else {
                                            return;
                                        }
                                    }

                                } catch (Exception e) {

                                }
                            }
                        };
                        if (mainHandler != null) {
                            mainHandler.postDelayed(pendingRunnable, 400);
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Every resume makes this activity the current one that other code reads from
                    // GlobalStatus.
                    GlobalStatus.sCurrentActivity = activity;
                    // Toasts go through the first-opened activity still alive (the main one once
                    // open), so a toast shown just before a page over it closes is not dropped.
                    if (toastActivity == null || toastActivity.isFinishing() || toastActivity.isDestroyed()) {
                        toastActivity = activity;
                        ToastUtil.init(activity);
                    }
                    // While CommonUtil.sBindPhoneRunnable is set, it runs again on each resume, on
                    // the UI thread of the resumed activity.
                    try {
                        if (CommonUtil.sBindPhoneRunnable != null) {
                            GlobalStatus.sCurrentActivity.runOnUiThread(CommonUtil.sBindPhoneRunnable);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Clearing runs only when a delayed task is pending.
                    // removeCallbacksAndMessages(null) then drops every task and message queued on
                    // mainHandler, not just the keyboard task, so nothing fires on a page that is
                    // leaving.
                    if (Application.this.mainHandler != null && pendingRunnable != null) {
                        mainHandler.removeCallbacks(pendingRunnable);
                        mainHandler.removeCallbacks(null);
                        mainHandler.removeCallbacksAndMessages(null);
                        pendingRunnable = null;
                    }
                    // The current activity is cleared only if it is the one pausing, so a
                    // reference set by a later resume is kept.
                    if (GlobalStatus.sCurrentActivity != null && GlobalStatus.sCurrentActivity
                            .equals(activity)) {
                        GlobalStatus.sCurrentActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }


    /**
     * Main-thread handler for the delayed keyboard tasks; it stays null outside the main process.
     */
    private Handler mainHandler;
    /**
     * Latest delayed task posted from onActivityCreated; it is set back to null once an activity
     * pauses.
     */
    private Runnable pendingRunnable;
    /**
     * Activity that ToastUtil was last initialised with; it is replaced on resume once it is
     * finishing or destroyed.
     */
    private Activity toastActivity;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("onTrimMemory", "level:" + level);
        // Reloads the app config with argument 1 only when the app's UI has moved to the
        // background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            CommonUtil.loadConfigApp(1);
        }
        // Glide's memory cache is cleared at every trim level, while Fresco's caches are cleared
        // only on API 23 and up; failures of either are ignored.
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {

        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Fresco.getImagePipeline().clearCaches();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Default handler found at startup; every path of uncaughtHandler calls it last, so normal
     * crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Synchronized, so crashes on several threads are recorded one at a time. The TimerTask is
     * never scheduled: run() is called directly, so the record is written on the crashing thread
     * before the default handler runs.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
        public synchronized void uncaughtException(final Thread thread, final Throwable exception) {
            try {
                new TimerTask() {
                    public void run() {
                        Thread.UncaughtExceptionHandler defaultHandler2;
                        try {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("前往dump查看");
                            TextInfoUtil.init(Application.this);
                            // Reads the game id and the playing flag from stored state; nothing is
                            // written unless the flag is set.
                            gameId = TextInfoUtil.getLastGameId();
                            boolean isPlaying = TextInfoUtil.getAppIsPlaying();
                            if (isPlaying) {
                                // Skip writing a crash file when the last crash was less than 10 seconds ago
                                if (Math.abs(System.currentTimeMillis() - TextInfoUtil.getLastCrashTime()) >= 10000) {
                                    // The time is stored before the record is built, so the
                                    // 10-second window starts even when gameId is 0 and no file is
                                    // written. With the last crash stored at 1,000,000 ms, a crash
                                    // at 1,005,000 ms gives 5,000 and is skipped, while one at
                                    // 1,012,000 ms is written.
                                    TextInfoUtil.setLastCrashTime(System.currentTimeMillis());
                                    ReportCrashBean.CrashInfosBean crashInfo = new ReportCrashBean.CrashInfosBean();
                                    crashInfo.setGameId(gameId);
                                    crashInfo.setEngineType(1);
                                    crashInfo.setIsp(ClientInfoManager.getInstance().getIsp());
                                    crashInfo.setIp(ClientInfoManager.getInstance().getIPAddress(Application.this));
                                    crashInfo.setNetwork(ClientInfoManager.getInstance().getNetWork());
                                    // The memory figure last stored by the app is used for both
                                    // fields when it is positive; otherwise the current app memory
                                    // is read now.
                                    if (TextInfoUtil.getLastAppMemo() > 0) {
                                        crashInfo.setAppUsedMemory(TextInfoUtil.getLastAppMemo());
                                        crashInfo.setActiveMemory(TextInfoUtil.getLastAppMemo());
                                    } else {
                                        crashInfo.setAppUsedMemory(CommonUtil.getAppMemory());
                                        crashInfo.setActiveMemory(CommonUtil.getAppMemory());
                                    }
                                    String errorMsg = stringBuilder.toString();
                                    // A message longer than 15,003 characters is cut to its first
                                    // 15,000; one of 15,001 to 15,003 characters stays whole.
                                    if (errorMsg.length() > 15003) {
                                        errorMsg = errorMsg.substring(0, 15000);
                                    }
                                    crashInfo.setAppErrorInfo(errorMsg);
                                    crashInfo.setCrashTime(String.valueOf(System.currentTimeMillis()));
                                    crashInfo.setTotalMemorySize(CommonUtil.getTotalRam());
                                    crashInfo.setAvailableMemory(CommonUtil.getAvailMemory(Application.this));
                                    Gson gson = new Gson();
                                    // Written synchronously, before the default handler runs,
                                    // under the anr_ name prefix that AnrFileCleaner matches.
                                    if (gameId != 0) {
                                        SDCardUtil.writeCrashToFileSync(gson.toJson(crashInfo),
                                                "anr_" + System.currentTimeMillis());
                                    }
                                }
                            }

                        } catch (Exception e2) {
                            // Every exit calls the default handler with the original thread and
                            // crash. Here that follows an Exception and the task returns. Below,
                            // it follows any other Throwable, which is then rethrown. At the end,
                            // it follows a normal run.
                            if (defaultHandler != null) {
                                defaultHandler2 = defaultHandler;
                                try {
                                    defaultHandler2.uncaughtException(thread, exception);
                                } catch (Exception e3) {
                                }
                            }
                            return;
                        } catch (Throwable th) {
                            if (defaultHandler != null) {
                                try {
                                    defaultHandler.uncaughtException(thread, exception);
                                } catch (Exception e4) {
                                }
                            }
                            throw th;
                        }
                        if (defaultHandler != null) {
                            try {
                                defaultHandler.uncaughtException(thread, exception);
                            } catch (Exception e5) {
                            }
                        }
                    }
                }.run();
            } catch (Exception e) {
            }
        }
    };
}
