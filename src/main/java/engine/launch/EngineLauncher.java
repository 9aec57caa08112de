/*
 * Drives the launch of a game. startLaunch shows a delayed loading dialog, arms a timeout and asks
 * the server for app and engine versions. It then either fetches the game brief directly or first
 * downloads, checks and unzips a new engine. The brief answer goes to BriefCallback, which calls
 * checkEngineUpdate through GameStartRunnable. That leads to verifyEngineAndLaunch, which checks
 * the unpacked files against their checklists and then starts the play activity or schedules a
 * retry. Network callbacks and download threads run off the UI thread and report back through
 * handler, sharing the volatile flags. Every outcome, success included, passes through
 * onLaunchFailed, which tears down the dialog and timers.
 */
package engine.launch;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.AppVersionBean;
import com.netease.a13.base.bean.CheckEngineTypeBean;
import com.netease.a13.base.bean.EngineFileMd5Bean;
import com.netease.a13.base.bean.EngineMd5Bean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.event.CheckAppVersionEvent;
import com.netease.a13.base.event.GamePlayEdTimeEvent;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.LogUtil;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.util.ToastUtil;
import com.netease.a13.base.util.ZipFileUtil;
import com.netease.a13.base.view.CommonLineDialog;
import com.netease.avg.sdk.AvgSdkCore;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.R;
import com.netease.avg.sdk.activity.HorizontalNativePlayGameActivity;
import com.netease.avg.sdk.activity.NativePlayGameActivity;
import com.netease.avg.sdk.activity.VerticalNativePlayGameActivity;
import com.netease.avg.sdk.manager.GamePlayLogManager;

import dialogs.ProgressDialog2;
import app.download.TaskDownloader;
import events.EventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One instance can run several launches. startLaunch resets the per-launch state and builds new
 * dialog tasks, and onGameExit drops them again. The static fields are shared across all
 * instances.
 */
public class EngineLauncher {

    /**
     * Posted 300 seconds after startLaunch. onLaunchFailed, cancelPendingTasks and onGameExit
     * remove it, so it fires only when no outcome arrived in time.
     */
    private Runnable timeoutTask;
    private Runnable retryTask;
    /**
     * Dismisses loadingDialog and drops the reference. onLaunchFailed posts it on handler, so the
     * dismissal runs on the handler's thread even when a download thread reports the failure.
     */
    private Runnable dismissDialogTask;
    /**
     * Package-visible so BriefCallback can cancel it before a consent dialog. It is posted with a
     * 600 ms delay, and onLaunchFailed removes it, so a launch that ends sooner never shows the
     * dialog.
     */
    Runnable showDialogTask;
    /**
     * Created in startLaunch on the calling thread. Progress updates, dialog tasks and the consent
     * dialog are posted here.
     */
    Handler handler;
    /**
     * Set when the loading dialog is dismissed or when verification passes. Once set,
     * onLaunchFailed shows no toast and verifyEngineAndLaunch aborts.
     */
    private volatile boolean cancelled;
    /**
     * Ids of download threads that must stop. onLaunchFailed and the dismiss listener add
     * threadId. The retry thread checks this list before each chunk and before reporting failure,
     * and the OkHttp path checks it before its failure toast.
     */
    private volatile List<Long> launchedThreadIds;
    private ProgressDialog2 loadingDialog;
    /**
     * The thread of the current retry-style download. Starting a new download sets the old
     * thread's stop flag first.
     */
    private DownloadThread downloadThread;
    /**
     * Id of the latest retry download thread, written when its runnable starts. It stays 0 until
     * then, and onLaunchFailed adds it to launchedThreadIds.
     */
    private volatile long threadId;
    /**
     * Consecutive engine verification failures. startLaunch resets it unless isRetry is true. The
     * third failure stops retrying.
     */
    private volatile int failCount;
    /**
     * Set once fetchGameBrief sends its request. If the delayed dialog appears after that point,
     * it starts at 0.99 instead of 0.01.
     */
    private volatile boolean engineLoaded;
    /**
     * Time of the last accepted startEngineLaunch, used for its 4-second debounce.
     */
    private volatile long lastLaunchTime;
    private int updateFlag;
    private CommonLineDialog commonDialog;
    /**
     * Static flag shared by every instance. While it is true, startGameActivity returns at once,
     * so only one play activity is started.
     */
    public static volatile boolean launching;
    private Thread engineThread;
    private long startTime;
    /**
     * Set by GameStartRunnable from the accepted brief. onGameExit reads it for the playtime
     * event.
     */
    public static int gameId;

    private TaskDownloader downloader;
    /**
     * Id returned by TaskDownloader.addTask. Progress and completion events carrying any other id
     * are treated as stale.
     */
    volatile int downloadTaskId;
    /**
     * Outcome of the OkHttp download and its checks. It decides whether the finally block unzips.
     */
    volatile boolean engineInstalled;
    /**
     * Downloads are written under tempDir and then renamed into doneDir, so only a fully written
     * file ever gets a name in doneDir.
     */
    private String doneDir;
    private String tempDir;
    /**
     * Set by GameStartRunnable from the brief. startGameActivity uses its own parameter instead,
     * where 1 picks the horizontal activity.
     */
    public static int orientationMode;

    /**
     * A Thread carrying a volatile stop flag that the retry download polls between reads.
     * setStopped(true) ends the read loop after the current chunk and makes that pass give up
     * retrying.
     */
    public static class DownloadThread extends Thread {

        private volatile boolean stopped;

        public DownloadThread(Runnable target, boolean stopped) {
            super(target);
            this.stopped = stopped;
        }

        public boolean isStopped() {
            return stopped;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

    }

    /**
     * Both directories are derived once from the same game resource root, so moveEngineFile only
     * renames within one tree.
     */
    public EngineLauncher() {
        this.cancelled = false;
        this.launchedThreadIds = new ArrayList<Long>();
        this.failCount = 0;
        this.engineInstalled = false;
        this.doneDir = SDCardUtil.getGameResourceDir(0) + "/app/filedone";
        this.tempDir = SDCardUtil.getGameResourceDir(0) + "/app/filetemp";
    }

    /**
     * Called by GameStartRunnable after the brief is accepted. It asks the server for the update
     * flag of engine type 1 and, on any valid answer, goes on to verify the local engine. A
     * missing body or a parsing exception ends the launch with the service_error message.
     */
    final void checkEngineUpdate(final Activity activity, final int gameId,
            final int gameVersion, final int orientationMode, final int editMode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("engineType", String.valueOf(1));
        // 发起检查版本的请求
        OkHttpManager.getInstance().getAsyn(
                "http://portal.example/avg-portal-api/app/version/engine/native",
                params,
                new ResultCallback<CheckEngineTypeBean>() {

                    @Override
                    public void onFailure(String message) {
                        onLaunchFailed(message);
                    }

                    @Override
                    public void onResponse(CheckEngineTypeBean response) {
                        try {
                            if (response != null && response.getData() != null && activity != null) {
                                updateFlag = 0;
                                if (response.getData().getUpdateFlag() == 1) {
                                    verifyEngineAndLaunch(
                                            response.getData().getUpdateFlag(),
                                            activity, gameId, gameVersion,
                                            orientationMode, editMode);
                                } else {
                                    verifyEngineAndLaunch(
                                            response.getData().getUpdateFlag(),
                                            activity, gameId, gameVersion,
                                            orientationMode, editMode);
                                }

                            } else {
                                onLaunchFailed(activity
                                        .getString(R.string.service_error));
                            }
                        } catch (Exception ee) {
                            onLaunchFailed(activity
                                    .getString(R.string.service_error));
                        }
                    }
                }
        );
    }

    /**
     * Synchronized so two callers cannot both pass the time check. A call that arrives within 4
     * seconds of the last accepted call is logged and ignored. For example, with the last call at
     * 10,000 ms and this one at 12,500 ms, the difference 2,500 is under 4,000, so it is dropped.
     * Math.abs also rejects a clock that jumped backwards by less than 4 seconds.
     */
    private synchronized void startEngineLaunch(final Activity activity, final String engineUrl,
            final String engineVersion, final int gameId, final String engineMd5) {
        final long current = System.currentTimeMillis();
        if (Math.abs(current - lastLaunchTime) < 4 * 1000) {
            GamePlayLogManager
                    .getInstance()
                    .openLog(
                            0,
                            50055434,
                            "启动频繁" + lastLaunchTime + "," + System.currentTimeMillis());
            return;
        }
        lastLaunchTime = System.currentTimeMillis();
        // The SDK setting picks the download strategy
        if (AvgSdkCore.logLevel == 2) {
            // A logLevel of 2 uses TaskDownloader and 0 uses OkHttp. Any other value uses the
            // HttpURLConnection thread, which retries up to three times.
            downloadEngineWithDownloader(activity, engineUrl, engineVersion, gameId, engineMd5);
            LogUtil.log("WWWWWW", "1111");
        } else if (AvgSdkCore.logLevel == 0) {
            LogUtil.log("WWWWWW", "11112");
            downloadEngineByHttpClient(activity, engineUrl, engineVersion, gameId, engineMd5);
        } else {
            downloadEngineWithRetry(activity, engineUrl, engineVersion, gameId, engineMd5);
        }
    }

    /**
     * Downloads the engine zip with OkHttp. The callbacks run on OkHttp's worker thread, so dialog
     * updates are posted to handler. A complete body is written to tempDir, hash-checked, renamed
     * into doneDir, checked again and unzipped. On success the engine version is saved and
     * fetchGameBrief continues the launch.
     */
    private void downloadEngineByHttpClient(final Activity activity, final String engineUrl,
        final String engineVersion, final int gameId, final String engineMd5) {
        try {
            // Before any byte arrives, the stored engine version is set to "1" and SDCardUtil's
            // delete helpers run. A download that stops halfway therefore leaves no saved version
            // matching the server's.
            engineLoaded = false;
            TextInfoUtil.setEngineVersion("1");
            SDCardUtil.deleteEngineFile();
            SDCardUtil.deleteEngineZip();
            engineInstalled = false;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .addHeader("Referer", Config.getReferer())
                    .url(engineUrl).build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    boolean success = false;
                    String engineZipName = "";
                    try {
                        String url = engineUrl;
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        if (fileName.contains(".")) {
                            fileName = fileName.replaceAll(".", "");
                        }
                        engineZipName = "engine_" + fileName + ".zip";
                        // contentLength is -1 when the server sends no length. Progress is then
                        // never posted, and sum can never equal total, so the download counts as
                        // incomplete.
                        long total = response.body().contentLength();
                        ensureTempDir();
                        String path = tempDir + File.separator + engineZipName;
                        File file = new File(path);
                        file.delete();
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        is = response.body().byteStream();
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Progress is the fraction of bytes read, capped at 0.99. For
                                // example, 512 of 1,024 bytes shows 0.5, while 1,020 of 1,024
                                // gives 0.996, which shows as 0.99.
                                float progress = sum * 1.0f / total;
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                                    if (progress >= 0.99) {
                                                        loadingDialog.updateProgress(0.99f);
                                                    } else {
                                                        loadingDialog.updateProgress(progress);
                                                    }
                                                }
                                            } catch (Exception ee) {
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        fos.flush();
                        // Only a body whose byte count equals Content-Length is hashed and moved.
                        // A shorter stream leaves success false.
                        if (sum == total) {
                            if (AvgSdkCore.timeoutCount >= 0) {
                                Thread.sleep(300);
                            }
                            // A mismatch on the temp copy is only logged. Either hashing helper
                            // may match. The decision is made on the moved copy further down.
                            if (!TextUtils.isEmpty(engineMd5)) {
                                File engineFile = new File(path);
                                String md5 = CommonUtil.getFileMD5(engineFile);
                                long lengthRemote = total;
                                long lengthLocal = engineFile.length();
                                String log = lengthLocal + "," + lengthRemote + "," + md5;
                                boolean md5Matched = engineMd5.equals(md5);
                                if (!md5Matched) {
                                    String newMd5 = CommonUtil.getFileMD5New(engineFile);
                                    log = log + lengthLocal + "," + lengthRemote + "," + engineMd5 + "," + newMd5;
                                    md5Matched = engineMd5.equals(newMd5);

                                }
                                if (!md5Matched) {
                                    GamePlayLogManager
                                            .getInstance()
                                            .openLog(
                                                    0,
                                                    5005031,
                                                    log + "," + new File(path).length()
                                            );
                                }
                            }
                            // The temp and done copies use the same name. A failed rename is
                            // logged and keeps success false.
                            success = moveEngineFile(engineZipName, engineZipName);
                            if (!success) {
                                GamePlayLogManager
                                        .getInstance()
                                        .openLog(0, 5005032, "引擎文件下载，文件复制失败");
                            }
                        }
                        // When an expected MD5 is known, the hash of the done copy alone decides
                        // success, again accepting a match from either helper. Without an MD5, the
                        // result of the rename stands.
                        if (success) {
                            if (!TextUtils.isEmpty(engineMd5)) {
                                if (AvgSdkCore.timeoutCount >= 0) {
                                    Thread.sleep(200);
                                }
                                File destFile = new File(doneDir + File.separator + engineZipName);
                                String md5 = CommonUtil.getFileMD5(destFile);
                                String log = destFile.length() + "," + total + "," + md5;
                                success = engineMd5.equals(md5);
                                if (!success) {
                                    String newMd5 = CommonUtil.getFileMD5New(destFile);
                                    log = log + destFile.length() + "," + total + "," + engineMd5
                                            + "," + newMd5;
                                    success = engineMd5.equals(newMd5);
                                }
                                if (!success) {
                                    GamePlayLogManager
                                            .getInstance()
                                            .openLog(0, 5005033, log + "," + destFile.length());
                                }
                            }
                        }
                        // A fallback applies only when no MD5 was supplied, the whole body arrived
                        // and AvgSdkCore.loadingCount is 0. In that case a done file whose length
                        // equals Content-Length is accepted.
                        if (!success && sum == total && AvgSdkCore.loadingCount == 0
                                && TextUtils.isEmpty(engineMd5)) {
                            File destFile = new File(doneDir + File.separator + engineZipName);
                            if (destFile.length() == total) {
                                success = true;
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // The finally block runs after any exception in the transfer as well, so
                        // every response ends in either an unzip attempt or a failure report.
                        engineInstalled = success;
                        boolean unzipSuccess = false;
                        if (engineInstalled) {
                            try {
                                SDCardUtil.deleteEngineFile();
                                // The zip is read from SDCardUtil.getAppDir() plus its name. Only
                                // a successful unzip deletes the zip, saves the real engine
                                // version and fetches the brief. A failed unzip therefore leaves
                                // the version at "1".
                                String engineFile = SDCardUtil.getAppDir() + engineZipName;
                                unzipSuccess = ZipFileUtil.upZipFile(engineFile,
                                        SDCardUtil.getRealEngineDir());
                                if (unzipSuccess) {
                                    SDCardUtil.deleteFile(engineFile);
                                    TextInfoUtil.setEngineVersion(engineVersion);
                                    fetchGameBrief(activity, gameId);
                                }
                            } catch (Exception e) {
                                GamePlayLogManager
                                        .getInstance()
                                        .openLog(
                                                0,
                                                5005034,
                                                "引擎文件下载，md5校验失败1" + e.toString());
                            }
                            if (!unzipSuccess) {
                                GamePlayLogManager.getInstance().openLog(0, 5005035, "引擎文件解压失败");
                            }
                        } else {
                            // The failure toast is skipped when the current thread's id was
                            // already marked finished in launchedThreadIds.
                            if (launchedThreadIds == null
                                    || !launchedThreadIds.contains(Thread.currentThread().getId())) {
                                onLaunchFailed(
                                        activity.getString(R.string.failed_to_launch_the_game));
                            }
                        }
                        try {
                            // Any outcome without a successful unzip ends the launch here, so the
                            // dialog and timeout are cleared even when the toast above was
                            // suppressed.
                            if (!unzipSuccess) {
                                onLaunchFailed("");
                            }
                            fos.close();
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    // A connection-level failure, before any response, ends the launch with the
                    // generic launch failure message.
                    onLaunchFailed(activity.getString(R.string.failed_to_launch_the_game));
                }
            });
        } catch (Exception e) {
            // Building the request can throw, for example when OkHttp rejects a malformed URL.
            // That also ends the launch.
            onLaunchFailed(activity.getString(R.string.failed_to_launch_the_game));
        }
    }

    /**
     * Downloads the engine zip through TaskDownloader into doneDir. Progress and completion arrive
     * through the EventListener. On completion the file is hash-checked against three sources,
     * then unzipped. Success saves the version and fetches the brief. If the downloader cannot
     * even start, the OkHttp path is used instead.
     */
    private void downloadEngineWithDownloader(final Activity activity, final String engineUrl,
        final String engineVersion, final int gameId, final String engineMd5) {
        engineLoaded = false;
        TextInfoUtil.setEngineVersion("1");
        SDCardUtil.deleteEngineFile();
        SDCardUtil.deleteEngineZip();
        engineInstalled = false;
        // The name includes the current time in milliseconds, so each call writes to its own file.
        final String engineZipName = "engine_" + System.currentTimeMillis() + ".zip";
        // The downloader is reused while a launch runs. startGameActivity clears it, so the next
        // launch creates a new one.
        if (downloader == null) {
            downloader = new TaskDownloader(activity.getApplicationContext());
        }
        downloader.setup(doneDir + File.separator, 1, new
                EventListener() {
                    @Override
                    public void onTaskAdded(long taskId) {
                    }

                    @Override
                    public void onTaskProgress(long taskId, double progress, long speedInBytes) {
                        // Progress arrives as a percentage, for example 37.5 becomes 0.375 on the
                        // bar, capped at 0.99. Events from older tasks are ignored.
                        if (handler != null && downloadTaskId == taskId) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            if (progress / 100 >= 0.99) {
                                                loadingDialog.updateProgress(0.99f);
                                            } else {
                                                loadingDialog.updateProgress(((float) progress / 100));
                                            }
                                        }
                                    } catch (Exception ee) {
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onTaskResumed(long taskId) {
                    }

                    @Override
                    public void onTaskPaused(long taskId) {
                    }

                    @Override
                    public void onTaskStarted(long taskId) {
                    }

                    @Override
                    public void onTaskCompleted(long taskId, String md5Sum, long length) {
                        try {
                            if (AvgSdkCore.timeoutCount >= 0) {
                                Log.e("WWWWWW", "11114");
                                Thread.sleep(500);
                            }
                            // A completion from a task other than the current one is logged and
                            // dropped only when AvgSdkCore.timeoutCount is 0. Otherwise it is
                            // processed like the current task.
                            if (taskId != downloadTaskId && AvgSdkCore.timeoutCount == 0) {
                                GamePlayLogManager
                                        .getInstance()
                                        .openLog(-1, 5004, "启动频繁" + taskId + "," + downloadTaskId);
                                return;
                            }
                            boolean success = false;
                            boolean downloaded = false;
                            String md5 = "";
                            String destPath = doneDir + File.separator + engineZipName;
                            // The download is accepted when the expected MD5 equals the file's
                            // hash from either helper, or the md5Sum reported by the downloader.
                            if (!TextUtils.isEmpty(engineMd5)) {
                                File engineFile = new File(destPath);
                                md5 = CommonUtil.getFileMD5(engineFile);
                                String log =
                                        engineFile.length() + ","
                                                        + md5 + ",";
                                downloaded = engineMd5.equals(md5);
                                if (!downloaded) {
                                    String newMd5 = CommonUtil.getFileMD5New(engineFile);
                                    log = log + engineFile.length() + "," + engineMd5
                                            + "," + newMd5;
                                    downloaded = engineMd5.equals(newMd5);
                                }
                                if (!downloaded) {
                                    downloaded = engineMd5.equals(md5Sum);
                                }
                                if (!downloaded) {
                                    GamePlayLogManager
                                            .getInstance()
                                            .openLog(0, 5005053,
                                                    log + "," + new File(destPath).length() + ","
                                                            + md5Sum);
                                }
                            }
                            // A disagreement between the expected MD5 and the downloader's own
                            // md5Sum is logged separately, even when the file hash matched.
                            if (AvgSdkCore.loadingCount >= 0) {
                                if (!TextUtils.isEmpty(engineMd5) && !engineMd5.equals(md5Sum)) {
                                    GamePlayLogManager.getInstance()
                                            .openLog(0, 5005054, engineMd5 + "," + md5Sum);
                                }
                            }
                            // With no expected MD5 and AvgSdkCore.loadingCount at 0, a file whose
                            // length equals the length the downloader reported is accepted.
                            if (!downloaded && AvgSdkCore.loadingCount == 0
                                    && TextUtils.isEmpty(engineMd5)) {
                                File destFile = new File(destPath);
                                if (destFile.length() == length) {
                                    downloaded = true;
                                }
                            }
                            // The engine files are deleted before unzipping, whether or not the
                            // download was accepted.
                            SDCardUtil.deleteEngineFile();
                            String engineFile = SDCardUtil.getAppDir() + engineZipName;
                            if (downloaded) {
                                success = ZipFileUtil.upZipFile(engineFile,
                                        SDCardUtil.getRealEngineDir());
                            }
                            if (success) {
                                SDCardUtil.deleteFile(engineFile);
                                if (AvgSdkCore.timeoutCount == 0) {
                                    SDCardUtil.deleteEngineZipNew();
                                }
                                TextInfoUtil.setEngineVersion(engineVersion);
                                fetchGameBrief(activity, gameId);
                            } else {
                                // An unzip failure is logged only when the download itself was
                                // accepted.
                                if (downloaded) {
                                    GamePlayLogManager.getInstance()
                                            .openLog(0, 50050358, "引擎文件解压失败");
                                }
                                // Devices listed in debugDeviceIds retry through the OkHttp path,
                                // which resets the engine state again. All other devices end the
                                // launch.
                                if (!TextUtils.isEmpty(AvgSdkCore.debugDeviceIds)
                                        && AvgSdkCore.debugDeviceIds
                                        .contains(ClientInfoManager.sDeviceId)) {
                                    downloadEngineByHttpClient(activity, engineUrl, engineVersion,
                                            gameId, engineMd5);
                                } else {
                                    onLaunchFailed(
                                            activity.getString(R.string.failed_to_launch_the_game));
                                }
                            }
                        } catch (Exception ee) {
                            onLaunchFailed(activity.getString(R.string.failed_to_launch_the_game));
                            GamePlayLogManager
                                    .getInstance()
                                    .openLog(
                                            0,
                                            5005034,
                                            "引擎文件下载，md5校验失败1" + ee.toString());
                        }
                    }

                    @Override
                    public void onTaskFailed(long taskId) {
                        onLaunchFailed(activity.getString(R.string.failed_to_launch_the_game));
                    }

                    @Override
                    public void onTaskRemoved(long deletedTaskId) {
                    }
                });

        // downloadTaskId is assigned before startTask, so the completion and progress events can
        // already compare against it.
        downloadTaskId = downloader.addTask(engineZipName, engineUrl, true, false);
        try {
            downloader.startTask(downloadTaskId);
        } catch (Exception eee) {
            downloadEngineByHttpClient(activity, engineUrl, engineVersion, gameId, engineMd5);
        }
    }

    /**
     * Downloads the engine zip on a DownloadThread with HttpURLConnection, making up to three
     * attempts. Each attempt writes to tempDir, hash-checks, renames into doneDir, checks again
     * and unzips. A successful unzip saves the version and fetches the brief. The loop stops early
     * when the thread's stop flag is set or its id appears in launchedThreadIds.
     */
    private void downloadEngineWithRetry(final Activity activity, final String engineUrl,
            final String engineVersion, final int gameId, final String engineMd5) {
        try {
            engineLoaded = false;
            TextInfoUtil.setEngineVersion("1");
            SDCardUtil.deleteEngineFile();
            SDCardUtil.deleteEngineZip();

            // The previous thread is told to stop. Its read loop exits after its current chunk.
            if (downloadThread != null) {
                downloadThread.setStopped(true);
            }
            downloadThread = new DownloadThread(new Runnable() {
                @Override
                public void run() {
                    // Recording the id here lets onLaunchFailed and the dialog's dismiss listener
                    // mark this particular thread as finished.
                    threadId = Thread.currentThread().getId();
                    URL url = null;
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len = 0;
                    int retryCount = 0;
                    String enginZipName = "";
                    // At most three passes are made, and none once this thread has been marked
                    // finished.
                    while (retryCount < 3 && (launchedThreadIds == null
                            || !launchedThreadIds.contains(Thread.currentThread().getId()))) {
                        RandomAccessFile raf = null;
                        boolean success = false;
                        try {
                            url = new URL(engineUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            // The connect timeout is 500 s and the read timeout is 1,000 s. The
                            // 300-second timeoutTask therefore normally ends the launch first,
                            // which marks this thread and stops the loop at its next chunk.
                            conn.setConnectTimeout(500 * 1000);
                            conn.setReadTimeout(1000 * 1000);
                            conn.setRequestProperty("Accept-Encoding", AvgSdkCore.acceptEncoding);
                            conn.setRequestProperty("Referer", Config.getReferer());
                            String address = engineUrl;
                            String fileName = address.substring(address.lastIndexOf("/") + 1);
                            if (fileName.contains(".")) {
                                fileName = fileName.replaceAll(".", "");
                            }
                            enginZipName = "engine_" + fileName + ".zip";
                            // getContentLength returns an int and gives -1 when the length is
                            // unknown.
                            long total = conn.getContentLength();
                            ensureTempDir();
                            String path = tempDir + File.separator + enginZipName;
                            File f = new File(path);
                            f.delete();
                            // Mode "rwd" writes file content to storage synchronously. The length
                            // is preset to Content-Length before any data is written.
                            raf = new RandomAccessFile(path, "rwd");
                            raf.setLength(total);
                            long sum = 0;
                            is = conn.getInputStream();
                            // Reading stops at end of stream, when the stop flag is set, or when
                            // this thread's id is marked finished.
                            while ((len = is.read(buf)) != -1 && downloadThread != null
                                    && !downloadThread.isStopped()) {
                                if (launchedThreadIds != null &&
                                    launchedThreadIds.contains(Thread.currentThread().getId())) {
                                    break;
                                }
                                raf.write(buf, 0, len);
                                sum += len;
                                if (total > 0) {
                                    float progress = sum * 1.0f / total;
                                    if (handler != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (loadingDialog != null && loadingDialog
                                                            .isShowing()) {
                                                        if (progress >= 0.99) {
                                                            loadingDialog.updateProgress(0.99f);
                                                        } else {
                                                            loadingDialog.updateProgress(progress);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            // A stopped thread sets retryCount to 5, so the loop does not start
                            // another pass.
                            if (downloadThread != null && downloadThread.isStopped()) {
                                retryCount = 5;
                            }
                            // As in the OkHttp path, a hash mismatch on the temp copy is only
                            // logged.
                            if (sum == total) {
                                if (!TextUtils.isEmpty(engineMd5)) {
                                    String md5 = CommonUtil.getFileMD5(new File(path));
                                    if (!engineMd5.equals(md5)) {
                                        GamePlayLogManager
                                                .getInstance()
                                                .openLog(
                                                        0,
                                                        500503,
                                                        "引擎文件下载，md5校验失败temp" + md5 + ":" + engineMd5);
                                    }
                                }
                                String engineZipName1 = enginZipName;
                                // When Content-Type contains "mp3", the done copy gets an extra
                                // suffix. For example, "engine_x.zip" becomes "engine_x.zip.mp3",
                                // and the MD5 is then checked on that name.
                                String type = conn.getHeaderField("Content-Type");
                                if (!TextUtils.isEmpty(type) && type.contains("mp3")
                                        && !engineZipName1.endsWith(".mp3")) {
                                    engineZipName1 = engineZipName1 + ".mp3";
                                }
                                success = moveEngineFile(enginZipName, engineZipName1);
                                if (!success) {
                                    GamePlayLogManager
                                            .getInstance()
                                            .openLog(0, 500503, "引擎文件下载，文件复制失败");
                                }
                                if (success) {
                                    if (!TextUtils.isEmpty(engineMd5)) {
                                        File fileEngine = new File(doneDir + File.separator
                                                + engineZipName1);
                                        String md5 = CommonUtil.getFileMD5(fileEngine);
                                        success = engineMd5.equals(md5);
                                        if (!success) {
                                            GamePlayLogManager
                                                    .getInstance()
                                                    .openLog(0, 500503,
                                                            "引擎文件下载，md5校验失败" + md5 + ":" + engineMd5);
                                        }
                                    }
                                }
                            }
                            // Every pass counts as one attempt. For example, failures on passes 1,
                            // 2 and 3 give counts 1, 2 and 3, and only the third reports the
                            // failure.
                            if (success) {
                                retryCount++;
                            } else {
                                retryCount++;
                            }
                            boolean unzipSuccess = false;
                            if (success) {
                                try {
                                    SDCardUtil.deleteEngineFile();
                                    String engineFile = SDCardUtil.getAppDir() + enginZipName;
                                    unzipSuccess = ZipFileUtil.upZipFile(engineFile,
                                            SDCardUtil.getRealEngineDir());
                                    if (unzipSuccess) {
                                        SDCardUtil.deleteFile(engineFile);
                                        TextInfoUtil.setEngineVersion(engineVersion);
                                        fetchGameBrief(activity, gameId);
                                    }
                                } catch (Exception e) {
                                    GamePlayLogManager
                                            .getInstance()
                                            .openLog(
                                                    0,
                                                    500503,
                                                    "引擎文件下载，md5校验失败1" + e.toString());
                                }
                                if (unzipSuccess) {
                                    // A successful unzip forces the count to 3 so the loop ends.
                                    retryCount = 3;
                                } else {
                                    GamePlayLogManager.getInstance().openLog(0, 500503, "引擎文件解压失败");
                                }
                            } else {
                                // The failure message is shown only after the last attempt, and
                                // only if this thread was not already marked finished.
                                if (retryCount >= 3 && (launchedThreadIds == null
                                        || !launchedThreadIds.contains(Thread.currentThread().
                                        getId()))) {
                                    onLaunchFailed(
                                            activity.getString(R.string.failed_to_launch_the_game));
                                }
                            }
                            try {
                                raf.close();
                                // After the last failed attempt, onLaunchFailed("") also clears
                                // the dialog and timers.
                                if (retryCount >= 3 && !unzipSuccess) {
                                    onLaunchFailed("");
                                }
                            } catch (Exception ie) {
                            }
                        } catch (Exception e) {
                            // An exception during an attempt still counts toward the three
                            // attempts and goes through the same unzip-or-report steps.
                            if (success) {
                                retryCount++;
                            } else {
                                retryCount++;
                            }
                            boolean unzipSuccess = false;
                            if (success) {
                                try {
                                    SDCardUtil.deleteEngineFile();
                                    String engineFile = SDCardUtil.getAppDir() + enginZipName;
                                    unzipSuccess = ZipFileUtil.upZipFile(engineFile,
                                            SDCardUtil.getRealEngineDir());
                                    if (unzipSuccess) {
                                        SDCardUtil.deleteFile(engineFile);
                                        TextInfoUtil.setEngineVersion(engineVersion);
                                        fetchGameBrief(activity, gameId);
                                    }
                                } catch (Exception e1) {
                                    GamePlayLogManager
                                            .getInstance()
                                            .openLog(
                                                    0,
                                                    500503,
                                                    "引擎文件下载，md5校验失败1" + e1.toString());
                                }
                                if (unzipSuccess) {
                                    retryCount = 3;
                                } else {
                                    GamePlayLogManager.getInstance().openLog(0, 500503, "引擎文件解压失败");
                                }
                            } else {
                                if (retryCount >= 3 && (launchedThreadIds == null
                                        || !launchedThreadIds.contains(Thread.currentThread().
                                        getId()))) {
                                    onLaunchFailed(
                                            activity.getString(R.string.failed_to_launch_the_game));
                                }
                            }
                            if (raf != null) {
                                try {
                                    raf.close();
                                } catch (Exception ie) {
                                    // When closing the file fails, continue skips this pass's
                                    // final failure call.
                                    continue;
                                }
                            }
                            if (retryCount >= 3 && !unzipSuccess) {
                                try {
                                    onLaunchFailed("");
                                } catch (Exception ie) {
                                }
                            }
                        }
                    }
                }
            }, false);
            downloadThread.start();
        } catch (Exception e) {
            onLaunchFailed(activity.getString(R.string.failed_to_launch_the_game));
        }
    }

    /**
     * Fetches the expected MD5 of the engine zip before downloading. A failed request, or a null
     * md5 (TextUtils.isEmpty treats null as empty), gives an empty MD5, and the download then runs
     * without hash checks.
     */
    private void fetchEngineMd5AndLaunch(String engineMd5Url, final Activity activity,
            final String engineUrl, final String engineVersion, final int gameId) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(engineMd5Url, params, new
                ResultCallback<EngineMd5Bean>() {
                    @Override
                    public void onFailure(String message) {
                        startEngineLaunch(activity, engineUrl, engineVersion, gameId, "");
                    }

                    @Override
                    public void onResponse(EngineMd5Bean response) {
                        String md5 = "";
                        if (response != null) {
                            md5 = response.getMd5();
                        }
                        startEngineLaunch(activity, engineUrl, engineVersion, gameId, md5);
                    }
                });
    }

    /**
     * Returns true when tempDir already exists or mkdirs created it. Exceptions are printed and
     * give false.
     */
    private boolean ensureTempDir() {
        boolean available = false;
        try {
            File tempDir = new File(this.tempDir);
            if (tempDir.exists() || tempDir.mkdirs()) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * Synchronized together with the static launching flag, so concurrent or repeated calls start
     * the play activity only once. An orientationMode of 1 opens the horizontal activity and any
     * other value opens the vertical one. The downloader is cleared so the next launch builds a
     * fresh one.
     */
    private synchronized void startGameActivity(int updateFlag, Activity activity,
            int gameId, int gameVersion, int orientationMode, int playMode) {
        if (launching) {
            return;
        }
        launching = true;
        AvgSdkCore.engineType = 1;
        GamePlayLogManager.getInstance().gamePlay(activity, gameId, "0",
                activity.getString(R.string.tap_the_play_button));
        Intent intent = new Intent();
        TextInfoUtil.setEngineNormalStart(0);
        intent.putExtra(NativePlayGameActivity.GAME_ID, gameId);
        intent.putExtra(NativePlayGameActivity.GAME_VERSION, gameVersion);
        intent.putExtra(NativePlayGameActivity.GAME_MODE, orientationMode);
        intent.putExtra(NativePlayGameActivity.GAME_EDIT_MODE, playMode);
        AvgSdkUtils.rePlayGame();
        Log.e("play", "orientationMode:" + orientationMode);
        if (orientationMode == 1) {
            intent.setClass(activity, HorizontalNativePlayGameActivity.class);
        } else {
            intent.setClass(activity, VerticalNativePlayGameActivity.class);
        }
        activity.startActivity(intent);
        AvgSdkUtils.avgGlobalAdLog("reading", "");
        downloader = null;
    }

    /**
     * removeCallbacksAndMessages(null) clears everything still queued on this handler, including
     * progress updates and a posted dismissDialogTask. The dismiss listener calls this after the
     * dialog has closed.
     */
    private void cancelPendingTasks() {
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (handler != null && retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The common end of every launch, success included. It marks the current download thread as
     * finished and shows the message unless the launch was cancelled. It cancels the pending show
     * and timeout tasks and posts the dismissal. Closing the dialog then fires its dismiss
     * listener, which stops downloads and clears the handler.
     */
    final void onLaunchFailed(String message) {
        // threadId is recorded once, so retry loops already running stop at their next check.
        if (launchedThreadIds != null && !launchedThreadIds.contains(threadId)) {
            launchedThreadIds.add(threadId);
        }
        if (!cancelled) {
            ToastUtil.getInstance().toast(message);
        }
        if (showDialogTask != null && handler != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (timeoutTask != null && handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // The dismissal is posted rather than run, because callers include OkHttp, TaskDownloader
        // and download threads.
        if (dismissDialogTask != null && handler != null) {
            handler.post(dismissDialogTask);
        }
    }


    /**
     * Checks the unpacked engine against its checklists, then starts the game or schedules a
     * retry. Returns at once with a silent failure if the launch was already cancelled.
     */
    private void verifyEngineAndLaunch(final int updateFlag, final Activity activity,
            final int gameId, final int gameVersion, final int orientationMode, final int playMode) {
        if (handler != null && retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
        if (cancelled) {
            onLaunchFailed("");
            return;
        }

        // The jsmode files are checked only when the root checklist passes, so the log holds the
        // first problem found.
        String log = verifyEngineFiles(0);
        if (TextUtils.isEmpty(log)) {
            log = verifyEngineFiles(1);
        }
        
        if (!TextUtils.isEmpty(log)) {
            GamePlayLogManager.getInstance().openLog(0, 500503, "engine_file_verification_failed:" + log);

            // Cleanup runs on a new thread so deleting files does not block the caller. Setting
            // the stored version to "1" makes the next startLaunch download the engine again,
            // unless the server also reports "1".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TextInfoUtil.setEngineVersion("1");
                    SDCardUtil.deleteEngineFile();
                    SDCardUtil.deleteEngineZip();
                }
            }).start();

            // For example, failCount goes 0→1 and then 1→2, and each time a retry is scheduled.
            // The third failure, 2→3, shows the player_update_failed message instead.
            failCount++;
            if (failCount < 3) {
                onLaunchFailed("");

                try {
                    // RetryTimerTask fires after 100 ms on the Timer's own thread and moves the
                    // retry to the UI thread.
                    new Timer().schedule(new RetryTimerTask(this, activity, gameId), 100);
                } catch (Exception e) {}

            } else {
                onLaunchFailed(activity.getString(R.string.player_update_failed_plea));
            }
        } else {
            // Setting cancelled first keeps onLaunchFailed from toasting. Here it only closes the
            // dialog and clears the timeout. startTime is the base for the playtime that
            // onGameExit reports.
            cancelled = true;
            onLaunchFailed("");
            startTime = System.currentTimeMillis();
            AvgSdkCore.quickOpening = true;
            startGameActivity(updateFlag, activity, gameId, gameVersion, orientationMode, playMode);
        }
    }

    /**
     * The old done copy is removed and doneDir created if missing. The result is File.renameTo's
     * boolean, with no copy fallback.
     */
    private boolean moveEngineFile(String tempFile, String doneFile) {
        File to = new File(doneDir + File.separator + doneFile);
        if (to.exists()) {
            to.delete();
        }
        File from = new File(tempDir + File.separator + tempFile);
        File file = new File(doneDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return from.renameTo(to);
    }

    // Returns an empty string when every listed engine file matches its checksum, else the reason
    private String verifyEngineFiles(int engineMode) {
        String failed = "";
        String checkList = null;
        EngineFileMd5Bean checkJson = null;
        try {
            failed = "";
            StringBuilder path = new StringBuilder(SDCardUtil.getRealEngineDir());
            // Mode 0 reads checkList.json at the engine root with the cached root checklist. Mode
            // 1 uses the jsmode subfolder with its own cache.
            if (engineMode == 0) {
                path.append("checkList.json");
                checkList = PreferenceUtil.getEngineChecklistMd5Root();
            } else {
                path.append("jsmode");
                path.append(File.separator);
                File jsModeDir = new File(path.toString());
                checkList = PreferenceUtil.getEngineChecklistMd5Js();
                // A jsmode folder that is missing, or whose length is 0, counts as a pass with an
                // empty result.
                if (jsModeDir.exists() && jsModeDir.length() > 0) {
                    path.append("checkList.json");
                } else {
                    return "";
                }
            }
            File jsonFile = new File(path.toString());
            // A cached checklist from preferences takes priority, and the file is read only when
            // the cache is empty. startLaunch clears both caches before a new download, so a new
            // engine's file is read fresh.
            if (TextUtils.isEmpty(checkList)) {
                checkList = SDCardUtil.loadFromText(jsonFile);
            }
            if (TextUtils.isEmpty(checkList)) {
                if (engineMode == 1) {
                    return "file_missed_jsmode/checkList.json";
                } else {
                    return "file_missed_checkList.json";
                }

            }

            // Unparsable JSON, or JSON without a files list, gives "fail".
            checkJson = new Gson().fromJson(checkList, EngineFileMd5Bean.class);
            if (checkJson == null || checkJson.getFiles() == null) {
                return "fail";
            }
        } catch (Exception e) {
            return "fail";
        }

        try {
            // Entries are checked in order and the first problem stops the loop. For example, a
            // missing "a.js" gives "file_missed_a.js" in mode 0 and "file_missed_jsmode/a.js" in
            // mode 1.
            for (EngineFileMd5Bean.FilesBean bean : checkJson.getFiles()) {
                if (bean != null && !TextUtils.isEmpty(bean.getName())
                        && !TextUtils.isEmpty(bean.getMd5())) {
                    StringBuilder enginePath = new StringBuilder(SDCardUtil.getRealEngineDir());
                    if (engineMode == 1) {
                        enginePath.append("jsmode");
                        enginePath.append(File.separator);
                    }
                    enginePath.append(bean.getName());
                    File engineFile = new File(enginePath.toString());
                    // A file that exists but has length 0 counts as missing.
                    if (engineFile.exists() && engineFile.length() > 0) {
                        String md5 = CommonUtil.getFileMD5(engineFile);
                        if (TextUtils.isEmpty(md5)) {
                            md5 = "";
                        }
                        // Hashes are compared without regard to case, so "ABC1" matches "abc1". A
                        // null hash is compared as an empty string.
                        boolean pass = bean.getMd5().equals(md5) || bean.getMd5()
                                .toLowerCase().equals(md5.toLowerCase());
                        if (!pass) {
                            if (engineMode == 1) {
                                failed = "md5_mismatch_jsmode/" + bean.getName();
                            } else {
                                failed = "md5_mismatch_" + bean.getName();
                            }
                            break;
                        }
                    } else {
                        if (engineMode == 1) {
                            failed = "file_missed_jsmode/" + bean.getName();
                        } else {
                            failed = "file_missed_" + bean.getName();
                        }
                        break;
                    }

                    // The checklist text is cached as soon as an entry passes, and later checks
                    // read it from preferences.
                    if (TextUtils.isEmpty(failed)) {
                        if (engineMode == 1) {
                            PreferenceUtil.setEngineChecklistMd5Js(checkList);
                        } else {
                            PreferenceUtil.setEngineChecklistMd5Root(checkList);
                        }
                    }
                } else {
                    // An entry with an empty name or MD5 is reported as a missing checklist.
                    if (engineMode == 1) {
                        failed = "file_missed_jsmode/checkList.json";
                    } else {
                        failed = "file_missed_checkList.json";
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return failed;
    }

    /**
     * An id of 0 ends the launch. Otherwise the engine is treated as loaded and the brief
     * request's answer goes to BriefCallback.
     */
    private void fetchGameBrief(Activity activity, int gameId) {
        if (gameId == 0) {
            onLaunchFailed(activity.getString(R.string.failed_to_launch_the_game));
        } else {
            engineLoaded = true;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gameId", String.valueOf(gameId));
            OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/brief", params,
                    new BriefCallback(this, gameId, activity));
        }
    }

    /**
     * Entry point of a launch. It must run on a thread with a Looper, usually the UI thread,
     * because it creates a Handler there. A null activity or a negative gameId does nothing. It
     * compares the server's engine version with the stored one, then either fetches the brief
     * directly or downloads the engine first.
     */
    public void startLaunch(final Activity activity, final int gameId,
            final boolean isRetry) {
        if (activity != null && gameId >= 0) {
            // Only a fresh launch resets failCount. Retries from verifyEngineAndLaunch keep
            // counting.
            if (!isRetry) {
                failCount = 0;
            }
            cancelled = false;
            engineLoaded = false;
            this.handler = new Handler();

            if (engineThread != null) {
                try {
                    engineThread.interrupt();
                    engineThread.stop();
                    engineThread.isDaemon();
                    engineThread = null;
                } catch (Exception e) {
                }
            }
            // The dialog cannot be cancelled by back or outside touches and has no dim. Its only
            // way out is a dismissal through dismissDialogTask.
            loadingDialog = new ProgressDialog2(activity);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setDimAmount(0);
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Closing the dialog cancels the launch: it marks the download thread, stops
                    // the retry thread and clears every queued handler task.
                    cancelled = true;
                    launchedThreadIds.add(threadId);
                    if (downloadThread != null) {
                        downloadThread.setStopped(true);
                    }
                    cancelPendingTasks();
                }
            });

            showDialogTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                            // engineLoaded shows whether the brief request has already gone out.
                            // If so, the bar starts nearly full.
                            if (engineLoaded) {
                                loadingDialog.updateProgress(0.99f);
                            } else {
                                loadingDialog.updateProgress(0.01f);
                            }

                        }
                    } catch (Exception e) {
                        LogUtil.log("wwwwwww", e.toString());
                    }
                }
            };
            dismissDialogTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (loadingDialog != null) {
                            loadingDialog = null;
                        }
                    } catch (Exception e) {

                    }
                }
            };
            if (handler != null && showDialogTask != null) {
                handler.removeCallbacks(showDialogTask);
            }
            if (handler != null && dismissDialogTask != null) {
                handler.removeCallbacks(dismissDialogTask);
            }
            // When it fires with the dialog visible, the user sees failed_to_launch_the_work, and
            // the launch then ends silently.
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            ToastUtil.getInstance()
                                    .toast(activity.getString(R.string.failed_to_launch_the_work));
                        }
                        onLaunchFailed("");
                    } catch (Exception ee) {
                    }
                }
            };
            // The dialog appears after 600 ms and the launch is abandoned after 300 seconds,
            // unless onLaunchFailed removes these tasks first.
            handler.postDelayed(showDialogTask, 600);
            handler.postDelayed(timeoutTask, 300 * 1000);
            final HashMap<String, String> params = new HashMap<>();
            params.put("platform", String.valueOf(2));
            params.put("channel", ClientInfoManager.sAppChannel);
            params.put("version", ClientInfoManager.sAppVersion);
            OkHttpManager.getInstance().getAsyn(
                    "http://portal.example/avg-portal-api/app/version",
                    params,
                    new ResultCallback<AppVersionBean>() {
                        @Override
                        public void onFailure(String message) {
                            onLaunchFailed(message);
                        }

                        @Override
                        public void onResponse(final AppVersionBean response) {
                            // A forced update applies when the server marks the version as
                            // necessary and the local version is lower once dots are removed. For
                            // example, "2.3.1" becomes 231 and "2.4.0" becomes 240, so an update
                            // event is posted and the launch ends. debugMode skips this check.
                            if (!AvgSdkCore.debugMode && response != null
                                    && response.getData() != null && response.getData().getApp()
                                    != null && response.getData().getApp()
                                    .getIsNecessary() == 1 && !TextUtils.isEmpty(
                                    ClientInfoManager.sAppVersion)
                                    && !TextUtils.isEmpty(
                                    response.getData().getApp().getVersion())
                                    && Integer.parseInt(ClientInfoManager.sAppVersion
                                    .replaceAll("\\.", ""))
                                    < Integer
                                    .parseInt(response.getData().getApp().getVersion()
                                            .replaceAll("\\.", ""))) {
                                EventBus.getDefault().post(new CheckAppVersionEvent(activity, response));

                                onLaunchFailed("");
                            } else if (response != null && response.getData() != null
                                    && response.getData().getEngine() != null && !TextUtils
                                    .isEmpty(response.getData().getEngine().getVersion()) && !TextUtils
                                    .isEmpty(response.getData().getEngine().getUrl())) {
                                // The engine counts as lost when the engine folder lists no files
                                // or its length is 1,000 or less.
                                boolean engineLost = false;
                                File jsonFile = new File(SDCardUtil.getRealEngineDir());
                                File[] lists = jsonFile.listFiles();
                                if (lists == null || lists.length <= 0 ||
                                        jsonFile.length() <= 1000) {
                                    engineLost = true;
                                }
                                // An engine that is present and has the same version goes straight
                                // to the brief. Otherwise both cached checklists are cleared and a
                                // download starts, using the engine URL plus "/info?md5" for the
                                // expected hash.
                                if (!engineLost && response.getData().getEngine().getVersion()
                                        .equals(TextInfoUtil.getEngineVersion())) {
                                    fetchGameBrief(activity, gameId);
                                } else {
                                    PreferenceUtil.setEngineChecklistMd5Root("");
                                    PreferenceUtil.setEngineChecklistMd5Js("");
                                    fetchEngineMd5AndLaunch(
                                            response.getData().getEngine().getUrl() + "/info?md5",
                                            activity, response.getData().getEngine().getUrl(),
                                            response.getData().getEngine().getVersion(), gameId);
                                }
                            } else {
                                // Without usable app or engine data, the server's state message,
                                // or an empty string, ends the launch.
                                String msg = "";
                                if (response != null) {
                                    if (response.getState() != null) {
                                        msg = response.getState().getMessage();
                                    }
                                }
                                onLaunchFailed(msg);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Posts the playtime in whole seconds since verification passed. For example, start 1,000,000
     * ms and exit 1,125,500 ms give 125. It then clears every queued task and drops the dialog and
     * task references, and startLaunch rebuilds them.
     */
    public void onGameExit() {
        EventBus.getDefault().post(
            new GamePlayEdTimeEvent(
                gameId, (int) ((System.currentTimeMillis() - startTime) / 1000)
            )
        );
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (handler != null && retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
        commonDialog = null;
        loadingDialog = null;
        showDialogTask = null;
        dismissDialogTask = null;
        retryTask = null;
        timeoutTask = null;
    }
}
