/*
 * Downloads one game resource over HTTP into the game's temp folder, then moves it into the game's
 * done folder under a name derived from the task ID and the response Content-Type, and reports the
 * outcome to listeners. start() submits a DownLoadThread to the shared pool; the worker follows
 * 302 redirects, writes the body through a RandomAccessFile, checks a Content-MD5 header for font
 * files, and renames the result. The worker and the public methods share downLoadThread, fileSize,
 * downFileSize and downloadtimes. Setting downloadtimes to maxdownloadtimes is how every path ends
 * the retry loop. Stop notices pass through a main-looper Handler, while success and error notices
 * run on the worker thread.
 */
package com.netease.avg.a13.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.manager.ClientInfoManager;

import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.common.download.dbcontrol.bean.SQLDownLoadInfo;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.sdk.AvgSdkCore;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

public class DownLoader {

    private DownLoadThread downLoadThread;

    /**
     * Message codes that handler compares against msg.what to pick the listener callback.
     */
    private int TASK_START = 0;
    private int TASK_STOP = 1;
    private int TASK_PROGESS = 2;
    private int TASK_ERROR = 3;
    private int TASK_SUCCESS = 4;

    private ThreadPoolExecutor pool;

    /**
     * When false, stopNotice zeroes downFileSize before listeners read it; the flag is also passed
     * to onStop and onProgress.
     */
    private boolean isSupportBreakpoint = false;

    private SQLDownLoadInfo sqlDownLoadInfo;

    /**
     * Set from the response Content-Length in openConnention; run() zeroes it before each fetch,
     * so every attempt writes the file from byte 0.
     */
    private long fileSize = 0;

    private long downFileSize = 0;

    /**
     * The retry loop runs while this is below maxdownloadtimes. Every branch except a 302 sets it
     * to the maximum, so in practice one pass ends the loop.
     */
    private int downloadtimes = 0;

    private int maxdownloadtimes = 3;

    private String userID;

    private DownLoadSuccess downloadsuccess;

    /**
     * Keyed by caller tag, so registering again with the same tag replaces the earlier listener.
     */
    private HashMap<String, DownLoadListener> listenerMap;

    /**
     * Reset to false at the start of run(); the finally block reads it to skip the error notice
     * once the rename has succeeded.
     */
    private volatile boolean renameResult;

    /**
     * Sizes are seeded from the stored info, so getSQLDownLoadInfo reports earlier progress before
     * any worker has run.
     */
    public DownLoader(Context context, SQLDownLoadInfo sqlDownLoadInfo,
                      ThreadPoolExecutor pool, String userID, boolean suportBreakPoint, boolean isResume) {
        this.isSupportBreakpoint = suportBreakPoint;
        this.pool = pool;
        this.userID = userID;
        fileSize = sqlDownLoadInfo.getFileSize();
        downFileSize = sqlDownLoadInfo.getDownloadSize();
        listenerMap = new HashMap<String, DownLoadListener>();
        this.sqlDownLoadInfo = sqlDownLoadInfo;
    }

    /**
     * Each listener gets the info with the live byte count, then the DownLoadSuccess callback gets
     * the task ID. All exceptions are swallowed, so one listener that throws stops the remaining
     * listeners and the callback.
     */
    private void errorNotice() {
        try {
            if (!listenerMap.isEmpty()) {
                Iterator<DownLoadListener> iterator = listenerMap.values()
                        .iterator();
                while (iterator.hasNext()) {
                    DownLoadListener listener = iterator
                            .next();
                    listener.onError(getSQLDownLoadInfo());
                }
            }
            if (null != downloadsuccess) {
                downloadsuccess.onError(sqlDownLoadInfo.getTaskID());
            }
        } catch (Exception e) {

        }
    }

    private void saveDownloadInfo() {
    }

    /**
     * Returns true if the temp folder already exists or mkdirs creates it, and false if creation
     * fails or throws.
     */
    private boolean isFolderExist() {
        boolean result = false;
        try {
            File f = new File(SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId()));
            if (!f.exists()) {
                result = f.mkdirs();
            } else {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * For an MP3 Content-Type, "abc" becomes "abc.avgmc1" and "song.mp3" becomes "song.avgmc1",
     * while "song.ogg" stays unchanged. For any other type, including null, the last extension is
     * removed when the dot sits past index 1: "img.png" becomes "img", but "a.png" (dot at index
     * 1) stays "a.png".
     */
    private String getDoneTaskId(String fileContent) {
        String donetaskid = sqlDownLoadInfo.getTaskID();
        if (!TextUtils.isEmpty(fileContent) && (fileContent.contains("audio/mpeg") || fileContent.contains("audio/mpeg3") ||
                fileContent.contains("audio/mp3") || fileContent.contains("audio/x-mpeg-3") || fileContent.contains("audio/x-mpeg"))) {
            if (!sqlDownLoadInfo.getTaskID().contains(".")) {
                donetaskid = sqlDownLoadInfo.getTaskID() + ".avgmc1";
            } else {
                if (sqlDownLoadInfo.getTaskID().endsWith(".mp3")) {
                    donetaskid = sqlDownLoadInfo.getTaskID().replace(".mp3", ".avgmc1");
                }
            }
        } else if (sqlDownLoadInfo.getTaskID().contains(".")) {
            int index = sqlDownLoadInfo.getTaskID().lastIndexOf(".");
            if (index > 1) {
                donetaskid = sqlDownLoadInfo.getTaskID().substring(0, index);
            }
        }
        return donetaskid;
    }

    /**
     * Reads Content-Type from the worker's current connection, so it needs a live downLoadThread
     * whose response has arrived. Returns false if renameTo cannot move the temp file into place.
     */
    public boolean RenameFile() {
        String fileContent = downLoadThread.urlConn.getHeaderField("Content-Type");
        String donetaskid = getDoneTaskId(fileContent);
        File dseFile = new File(SDCardUtil.getGameResourceDone(sqlDownLoadInfo.getGameId()) + donetaskid);
        // An older copy is deleted first, because renameTo may fail when the target already
        // exists.
        if (dseFile.exists()) {
            dseFile.delete();//如果已经存在则覆盖
        }
        File file = new File(SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId()) + sqlDownLoadInfo.getTaskID());
        File donefile = new File(SDCardUtil.getGameResourceDone(sqlDownLoadInfo.getGameId()));
        if (!donefile.exists()) {
            donefile.mkdirs();
        }
        return file.renameTo(dseFile);
    }

    /**
     * Unlike stop(), this also deletes the partial temp file. Because stopDownLoad posts
     * TASK_STOP, listeners still receive onStop.
     */
    public void destroy() {
        if (null != downLoadThread) {
            try {
                downLoadThread.stopDownLoad();
                downLoadThread.interrupt();
                // Pins the counter at the maximum, so the worker's loop cannot start another pass.
                downloadtimes = maxdownloadtimes;
                // Closing the stream makes the worker's read end, since the isdownloading flag is
                // only checked between chunks.
                if (downLoadThread.inputStream != null) {
                    downLoadThread.inputStream.close();
                }
            } catch (Exception e) {

            }
            downLoadThread = null;
        }
        File tempFile = new File(SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId())
                + sqlDownLoadInfo.getTaskID());
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Loaders are equal when their task IDs match, so collections that search with equals treat
     * two loaders for the same task as one.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && sqlDownLoadInfo != null && o instanceof DownLoader) {
            DownLoader downLoader = (DownLoader) o;
            if (downLoader.sqlDownLoadInfo != null && downLoader.sqlDownLoadInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID())) {
                return true;
            }
        }
        return false;
    }

    public SQLDownLoadInfo getSQLDownLoadInfo() {
        // Writes the live byte count into the shared info object before returning it. Every notice
        // therefore carries current progress, and the object passed to the constructor is changed
        // in place.
        sqlDownLoadInfo.setDownloadSize(downFileSize);
        return sqlDownLoadInfo;
    }


    public void removeAllDownLoadListener() {
        if (null != listenerMap) {
            listenerMap.clear();
        }
    }

    public void removeDownLoadListener(String tag) {
        if (listenerMap.containsKey(tag)) {
            listenerMap.remove(tag);
        }
    }

    /**
     * A null listener works as a removal of that tag.
     */
    public void setDownLoadListener(String tag, DownLoadListener downLoadListener) {
        if (null == downLoadListener) {
            this.removeDownLoadListener(tag);
            return;
        }
        listenerMap.put(tag, downLoadListener);
    }

    /**
     * Does nothing while a worker exists. The counter is reset because stop() and destroy() leave
     * it at the maximum, and the loop would not run otherwise.
     */
    public void start() {
        try {
            if (null == downLoadThread) {
                downloadtimes = 0;
                downLoadThread = new DownLoadThread();
                pool.execute(downLoadThread);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends the read loop after its current chunk, and pool.remove drops the worker if it is still
     * queued. Clearing the reference lets a later start() create a fresh worker. The temp file is
     * kept.
     */
    public void stop() {
        try {
            if (null != downLoadThread) {
                downLoadThread.stopDownLoad();
                pool.remove(downLoadThread);
                downLoadThread = null;
            }
        } catch (Exception e) {
            Log.e("wwww", e.toString());
        }
    }

    public String getGameID() {
        return sqlDownLoadInfo.getGameId();
    }

    public String getTaskID() {
        return sqlDownLoadInfo.getTaskID();
    }

    /**
     * Run by the pool as a Runnable; its own Thread.start is never called here.
     */
    class DownLoadThread extends Thread {

        private URL url;

        private RandomAccessFile localFile;

        private InputStream inputStream;

        private HttpURLConnection urlConn;

        private boolean isdownloading = true;

        public DownLoadThread() {

        }

        /**
         * Ends both the read loop and the retry loop, then posts TASK_STOP so onStop runs on the
         * main thread.
         */
        public void stopDownLoad() {
            isdownloading = false;
            downloadtimes = maxdownloadtimes;
            if (fileSize > 0) {
                saveDownloadInfo();
            }
            handler.sendEmptyMessage(TASK_STOP);
        }

        /**
         * getContentLength returns -1 when the length is unknown. In that case nothing is opened,
         * localFile stays null, and the first write in run() throws into the outer catch. For a
         * length of 1048576, the temp file is preallocated to 1048576 bytes and fileSize becomes
         * 1048576.
         */
        private void openConnention() throws Exception {
            try {
                long contentLength = urlConn.getContentLength();
                if (contentLength > 0) {
                    isFolderExist();
                    localFile = new RandomAccessFile(
                            SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId()) + sqlDownLoadInfo.getTaskID(),
                            "rwd");
                    localFile.setLength(contentLength);
                    sqlDownLoadInfo.setFileSize(contentLength);
                    fileSize = contentLength;
                    if (isdownloading) {
                        saveDownloadInfo();
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Checks for a finished file under both name forms first. For task "bgm.mp3" the plain
         * form is "bgm" and the audio form is "bgm.avgmc1". A length over 5 bytes counts as
         * complete.
         */
        public void run() {
            File donefile = new File(SDCardUtil.getGameResourceDone(sqlDownLoadInfo.getGameId())
                    + getDoneTaskId(null));
            File audioDonefile = new File(SDCardUtil.getGameResourceDone(sqlDownLoadInfo.getGameId())
                    + getDoneTaskId("audio/mpeg"));
            if ((donefile.exists() && donefile.length() > 5) || (audioDonefile.exists() && audioDonefile.length() > 5)) {
                //文件有可能是一个空的文件，所以长度需要判断
                //先检查文件是否存在，则直接返回完成
                successNotice();
                return;
            }

            renameResult = false;
            while (downloadtimes < maxdownloadtimes) {
                try {
                    // already fully downloaded
                    if (downFileSize == fileSize && fileSize > 0) {
                        downloadtimes = maxdownloadtimes;
                        downLoadThread = null;
                        return;
                    }
                    url = new URL(sqlDownLoadInfo.getUrl());
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setConnectTimeout(30 * 1000); // 30s连接超时
                    urlConn.setReadTimeout(30 * 1000); // 30s读取超时
                    urlConn.setRequestProperty("Accept-Encoding", AvgSdkCore.acceptEncoding);
                    urlConn.setRequestProperty("Referer", Config.getReferer());
                    // The client-info header is added only for game config or config-scene URLs.
                    if (!TextUtils.isEmpty(sqlDownLoadInfo.getUrl()) && (CommonUtil.isGameConfig(sqlDownLoadInfo.getUrl()) || CommonUtil.isGameConfigScene(sqlDownLoadInfo.getUrl()))) {
                        urlConn.setRequestProperty("client-info", ClientInfoManager.getInstance().getClientInfo());
                    }
                    int code = 0;
                    String tempUrl = "";
                    // If reading the response code fails, code stays 0 and execution continues;
                    // getInputStream then throws into the outer catch.
                    try {
                        code = urlConn.getResponseCode();
                    } catch (final Exception e) {
                    }

                    // Only 302 is followed. The stored URL is replaced by the Location header, and
                    // resetting the counter keeps the loop going. finally runs on continue, but
                    // with the counter at 0 it sends no error notice.
                    if (code == 302) {
                        downloadtimes = 0;
                        tempUrl = urlConn.getHeaderField("Location");
                        sqlDownLoadInfo.setUrl(tempUrl);
                        continue;
                    }
                    // Each fresh fetch discards any earlier partial file and restarts both
                    // counters.
                    File tempFile = new File(SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId())
                            + sqlDownLoadInfo.getTaskID());
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    fileSize = 0L;
                    downFileSize = 0L;
                    openConnention();
                    inputStream = urlConn.getInputStream();
                    byte[] buffer = new byte[1024 * 4];
                    int len;
                    // Stops at end of stream or after stopDownLoad clears the flag. downFileSize
                    // grows by each chunk length.
                    while ((len = inputStream.read(buffer)) != -1
                            && isdownloading) {
                        localFile.write(buffer, 0, len);
                        downFileSize += len;
                    }
                    // Success needs the byte count to equal Content-Length. A download stopped at
                    // 2 MB of 5 MB leaves them unequal and takes the else branch without a notice.
                    if (downFileSize == fileSize) {

                        String realContentMD5 = "";
                        String realContent = urlConn.getHeaderField("Content-Type");
                        // Only font responses are checked. The header value is compared as a
                        // string with getFileMD5's output, so both must use the same encoding.
                        if (CommonUtil.isFontFile(realContent)) {
                            realContentMD5 = urlConn.getHeaderField("Content-MD5");
                        }

                        boolean md5IsError = false;

                        // The first check hashes the temp file. The second, after the rename,
                        // hashes the done file. A mismatch in either one leads to both files being
                        // deleted and an error notice.
                        if (!TextUtils.isEmpty(realContentMD5)) {
                            File temptFile = new File(SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId())
                                    + sqlDownLoadInfo.getTaskID());
                            String tempMD5 = CommonUtil.getFileMD5(temptFile);
                            if (!TextUtils.isEmpty(tempMD5)) {
                                if (!realContentMD5.equals(tempMD5)) {
                                    BaseLogManager.getInstance().openLog(-1, 500568,
                                            "1 : " + url + ":" + realContentMD5 + " : " + tempMD5 + " : " + System.currentTimeMillis() + "size" + downFileSize + " " + temptFile.length());
                                    md5IsError = true;
                                }
                            }
                        }

                        // Stored in the volatile field so the finally block can tell a completed
                        // rename from a failure.
                        renameResult = RenameFile();
                        if (renameResult) {

                            if (!TextUtils.isEmpty(realContentMD5)) {
                                File doneFile = new File(SDCardUtil.getGameResourceDone(sqlDownLoadInfo.getGameId())
                                        + getDoneTaskId(realContent));
                                String doneMD5 = CommonUtil.getFileMD5(doneFile);

                                if (!TextUtils.isEmpty(doneMD5)) {
                                    if (!realContentMD5.equals(doneMD5)) {
                                        BaseLogManager.getInstance().openLog(-1, 500568, "2 : " + url + ":" + realContentMD5 + " : " + doneMD5 + " : " + System.currentTimeMillis() + "size" + downFileSize + " " + doneFile.length());
                                        md5IsError = true;
                                    }
                                }
                            }

                            if (md5IsError) {
                                try {
                                    File donefile2 = new File(SDCardUtil.getGameResourceDone(sqlDownLoadInfo.getGameId())
                                            + getDoneTaskId(realContent));
                                    donefile2.delete();
                                    File tempFile2 = new File(SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId())
                                            + sqlDownLoadInfo.getTaskID());
                                    tempFile2.delete();
                                    BaseLogManager.getInstance().openLog(-1, 500568, "delete bad file");
                                } catch (Exception e) {

                                }
                            }

                            if (md5IsError) {
                                errorNotice();
                            } else {
                                successNotice();
                            }

                        } else {
                            // After a failed rename, the done path built from the raw task ID is
                            // deleted, not the derived name.
                            File tempFile2 = new File(SDCardUtil.getGameResourceTemp(sqlDownLoadInfo.getGameId())
                                    + sqlDownLoadInfo.getTaskID());
                            tempFile2.delete();
                            File donefile2 = new File(SDCardUtil.getGameResourceDone(sqlDownLoadInfo.getGameId())
                                    + sqlDownLoadInfo.getTaskID());
                            donefile2.delete();
                            errorNotice();
                        }
                        downLoadThread = null;
                    } else if (downLoadThread == this) {
                        downLoadThread = null;
                    }
                    // Ends the loop after one full attempt, whatever its result.
                    downloadtimes = maxdownloadtimes;
                } catch (Exception e) {
                    try {
                        Log.e("SSSSSSSS", e.toString());
                    } catch (Exception e1) {

                    }
                    // A failure while still running discards progress and frees the slot for
                    // start(); a failure after a stop just ends the loop.
                    if (isdownloading) {
                        downFileSize = 0;
                        downLoadThread = null;
                        downloadtimes = maxdownloadtimes;
                    } else {
                        downloadtimes = maxdownloadtimes;
                    }
                } finally {
                    try {
                        if (null != inputStream) {
                            inputStream.close();
                        }
                    } catch (Exception e) {

                    }
                    try {
                        String id = String.valueOf(DBCacheManager.getInstance().getDownloadingGameId());
                        // Sends an error once the loop is finished without a successful rename,
                        // but only when this task's game matches the downloading game ID held by
                        // DownLoadManager or DBCacheManager.
                        if (downloadtimes >= maxdownloadtimes && !renameResult && (String.valueOf(DownLoadManager.mDownloadingGameId).equals(sqlDownLoadInfo.getGameId()) || id.equals(sqlDownLoadInfo.getGameId()))) {
                            errorNotice();
                        }
                        // The file is closed here on every pass, including redirect passes where
                        // it was never opened.
                        if (null != localFile) {
                            localFile.close();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Bound to the main looper, so callbacks dispatched through it always run on the main thread,
     * whichever thread built the loader.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == TASK_START) {
                startNotice();
            } else if (msg.what == TASK_STOP) {
                stopNotice();
            } else if (msg.what == TASK_PROGESS) {
                onProgressNotice();
            }
        }
    };

    private void startNotice() {
        if (!listenerMap.isEmpty()) {
            Iterator<DownLoadListener> iterator = listenerMap.values()
                    .iterator();
            while (iterator.hasNext()) {
                DownLoadListener listener = iterator
                        .next();
                listener.onStart(getSQLDownLoadInfo());
            }
        }


    }

    /**
     * Without breakpoint support, partial progress is discarded, so listeners see zero bytes on
     * stop.
     */
    private void stopNotice() {
        if (!isSupportBreakpoint) {
            downFileSize = 0;
        }
        if (!listenerMap.isEmpty()) {
            Iterator<DownLoadListener> iterator = listenerMap.values()
                    .iterator();
            while (iterator.hasNext()) {
                DownLoadListener listener = iterator
                        .next();
                listener.onStop(getSQLDownLoadInfo(), isSupportBreakpoint);
            }
        }


    }

    /**
     * Listeners are told first, then the DownLoadSuccess callback receives the task ID.
     */
    private void successNotice() {
        if (!listenerMap.isEmpty()) {
            Iterator<DownLoadListener> iterator = listenerMap.values()
                    .iterator();
            while (iterator.hasNext()) {
                DownLoadListener listener = iterator
                        .next();
                listener.onSuccess(getSQLDownLoadInfo());
            }
        }

        if (null != downloadsuccess) {
            downloadsuccess.onTaskSuccess(sqlDownLoadInfo.getTaskID());
        }

    }

    private void onProgressNotice() {
        if (!listenerMap.isEmpty()) {
            Iterator<DownLoadListener> iterator = listenerMap.values()
                    .iterator();
            while (iterator.hasNext()) {
                DownLoadListener listener = iterator
                        .next();
                listener.onProgress(getSQLDownLoadInfo(), isSupportBreakpoint);
            }
        }
    }

    /**
     * Only one DownLoadSuccess callback is kept; a new call replaces the old one.
     */
    public void setDownLodSuccesslistener(DownLoadSuccess sslistener) {
        this.downloadsuccess = sslistener;
    }

    public void setSupportBreakpoint(boolean isSupportBreakpoint) {
        this.isSupportBreakpoint = isSupportBreakpoint;
    }

    /**
     * A task-level callback that receives only the task ID, unlike the per-tag listeners, which
     * get the full info.
     */
    public interface DownLoadSuccess {

        public void onTaskSuccess(String taskID);

        public void onError(String taskID);

    }


}
