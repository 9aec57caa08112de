/*
 * Downloads one URL on its own thread into a temp file named by the task id, then moves it into
 * the app directory under the same name. run makes up to three attempts, each restarting from byte
 * zero, and reports percent progress and the final result through DownloadListenner. destroy,
 * called from another thread, shares tryTime, isdownloading, inputStream and urlConn with run to
 * stop the loop, and deletes the temp and final files.
 */
package com.netease.avg.a13.common.download;

import com.netease.a13.base.constant.Config;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.sdk.AvgSdkCore;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable extends Thread {
    HttpURLConnection urlConn;
    InputStream inputStream;
    public String urlPath;
    DownloadListenner mDownloadListenner;
    public int type;
    /**
     * Attempts made so far; run stops once it reaches 3, and destroy sets it to 3 directly.
     */
    int tryTime = 0;
    /**
     * Cleared by destroy so that the read loop in run stops at its next check.
     */
    boolean isdownloading = false;
    //文件大小
    private long fileSize = 0;
    String taskId;

    public DownloadRunnable(String urlPath, String taskId, DownloadListenner downloadListenner) {
        this.urlPath = urlPath;
        this.mDownloadListenner = downloadListenner;
        this.taskId = taskId;
    }

    /**
     * 把文件从临时目录移动到正式目录，正式目录中已有的同名文件先删除
     */
    public static boolean RenameFile(String taskId, String taskFileName) {
        File file = new File(SDCardUtil.getAppDir() + taskFileName);
        if (file.exists()) {
            file.delete();
        }
        File tempFile = new File(SDCardUtil.getAppTempDir() + taskId);
        File sysFile = new File(SDCardUtil.getAppDir());
        if (!sysFile.exists()) {
            sysFile.mkdirs();
        }
        // renameTo returns false rather than throwing when the move fails, and run then treats the
        // attempt as failed.
        return tempFile.renameTo(file);
    }

    /**
     * Makes sure the temp directory exists, creating it if needed; returns false if it is missing
     * and could not be created, or if any exception is raised.
     */
    private static boolean isFolderExist() {
        boolean result = false;
        try {
            File file = new File(SDCardUtil.getAppTempDir());
            if (!file.exists()) {
                boolean flag = file.mkdirs();
                if (flag) {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * The cleanup runs on a new thread so the caller does not block on closing the stream or
     * disconnecting. Setting tryTime to 3 keeps run from starting another attempt.
     */
    public void destroy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tryTime = 3;
                    isdownloading = false;
                    File tempFile = new File(SDCardUtil.getAppTempDir() + taskId);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    File file = new File(SDCardUtil.getAppDir() + taskId);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * progress gets whole percents, and only when the size is known; both callbacks run on the
     * download thread.
     */
    public interface DownloadListenner {
        void finish(boolean isSucceed);

        void progress(int value);
    }

    @Override
    public void run() {
        // Each pass is one attempt; the exception handlers and the tail of the loop both count
        // attempts, and whichever reaches 3 calls finish.
        while (tryTime < 3) {
            RandomAccessFile randomAccessFile = null;
            boolean isDownloadSuccess = false;
            long currentPostion = 0;
            try {
                isdownloading = true;
                URL url = new URL(urlPath);
                urlConn = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 5000 * 100 gives 500000 ms to connect and 10000 *
                // 100 gives 1000000 ms between reads.
                urlConn.setConnectTimeout(5000 * 100);
                urlConn.setReadTimeout(10000 * 100);
                urlConn.disconnect();
                urlConn.setRequestProperty("Accept-Encoding", AvgSdkCore.acceptEncoding);
                urlConn.setRequestProperty("Referer", Config.getReferer());
                //获取并设置文件大小
                fileSize = urlConn.getContentLength();

                isFolderExist();
                //设置文件的大小
                String tempFileName = SDCardUtil.getAppTempDir() + taskId;
                // Each attempt reopens the file and writes from offset 0, so bytes from a failed
                // attempt are overwritten rather than resumed; "rwd" mode writes file content to
                // storage synchronously.
                randomAccessFile = new RandomAccessFile(tempFileName, "rwd");
                // getContentLength returns -1 when no length is sent, so the file is then presized
                // to 0 and grows as bytes are written.
                randomAccessFile.setLength(fileSize < 0 ? 0 : fileSize);

                inputStream = urlConn.getInputStream();
                byte[] buff = new byte[4096];
                int len;
                // The read happens before isdownloading is checked, so after destroy one more
                // chunk may be read, but it is not written.
                while ((len = inputStream.read(buff)) != -1 && isdownloading) {
                    currentPostion += len;
                    //把数据的内容写在文件中
                    randomAccessFile.write(buff, 0, len);
                    // currentPostion is a long, so the multiply does not overflow for large files:
                    // 50000 of 200000 bytes gives 50000 * 100 / 200000 = 25.
                    int percent = (int) (currentPostion * 100 / fileSize);
                    if (mDownloadListenner != null && fileSize > 0) {
                        mDownloadListenner.progress(percent);
                    }
                }
                // With a known size the attempt succeeds only if every byte arrived; with an
                // unknown size it succeeds if the stream ended while isdownloading was still true.
                if (fileSize < 0 ? isdownloading : currentPostion == fileSize) {
                    urlConn.getHeaderField("Content-Type");
                    isDownloadSuccess = RenameFile(taskId, taskId);
                }
            } catch (Exception ex) {
                // An ordinary exception counts the attempt and then continue skips the loop tail,
                // so it is counted once; on the third failure the listener gets isDownloadSuccess,
                // which is still false here.
                tryTime++;
                if (tryTime == 3) {
                    if (mDownloadListenner != null)
                        mDownloadListenner.finish(isDownloadSuccess);
                }
                continue;
            } catch (Throwable t) {
                // Errors are counted and reported the same way but then rethrown, which ends the
                // thread.
                tryTime++;
                if (tryTime == 3) {
                    if (mDownloadListenner != null)
                        mDownloadListenner.finish(false);
                }
                throw t;
            } finally {
                // The finally block runs for every attempt, including after continue, releasing
                // the file, stream and connection before the next try.
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
            // A moved file with no destroy ends the loop at once; anything else counts as a failed
            // attempt and retries until three.
            if (isDownloadSuccess && isdownloading) {
                tryTime = 3;
            } else {
                tryTime++;
            }
            if (tryTime == 3) {
                if (mDownloadListenner != null)
                    mDownloadListenner.finish(isDownloadSuccess);
            }
        }
    }
}
