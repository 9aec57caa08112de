/*
 * Collects action logs into a local store and uploads them in batches from a single background
 * HandlerThread. Public calls only post messages, and ActionLogHandler turns them back into
 * storeActionLog, uploadPendingLogs or setUploadConfig on that thread, so store access is
 * serialized. init must run first, because every other entry point returns quietly until it has.
 * An upload pass builds JSON from the header and the queued logs, AES-encrypts it with the given
 * key, and posts it to the test or live endpoint. It deletes rows only after the server answers
 * code 0, and then schedules the next pass after the upload interval.
 */
package com.netease.eventstatis;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.netease.eventstatis.database.ActionLog;

import com.netease.eventstatis.AppUtils;
import net.jalvovia.HttpConnections;
import com.netease.eventstatis.ActionLogStore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single enum constant makes this a process-wide singleton.
 */
public enum ActionLogManager {
    INSTANCE;

    private Context mContext;

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private volatile boolean mActionTestServer;
    private JSONObject mActionHeader;
    private String mActionAESKey;

    /**
     * Upload body chunk size and output buffer size, 8192 bytes.
     */
    private final int MAX_BUFFER_SIZE = 1024 * 8;
    private boolean isinited = false;

    private int mUploadCount = 50;

    private int mUploadInterval = 2 * 60 * 1000;    // 2分钟

    private String mAppId;

    ActionLogManager() {
    }

    /**
     * Repeat calls are ignored, so the first caller's server choice, app id, key and header win.
     * The application context is kept so the singleton does not hold on to the caller's activity.
     */
    protected void init(Context context, final boolean isTestServer, String appId, final String aesKey, final JSONObject header) {
        if (this.isinited) {
            return;
        }

        this.mContext = context.getApplicationContext();
        this.mActionTestServer = isTestServer;
        this.mActionHeader = header;
        this.mActionAESKey = aesKey;
        this.mAppId = appId;

        this.mHandlerThread = new HandlerThread("ActionLog");
        this.mHandlerThread.start();
        this.mHandler = new ActionLogHandler(this, this.mHandlerThread.getLooper());
        // The first upload pass runs one interval after start-up, 120000 ms by default. After
        // that, each pass schedules the next one itself.
        this.mHandler.sendEmptyMessageDelayed(MSG_DOUPLOAD, mUploadInterval); // 两分钟之后
        this.isinited = true;
    }

    protected void quit() {
        if (!this.isinited) {
            return;
        }

        // Pending stores, config changes and the scheduled upload are all dropped before the
        // looper stops.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandlerThread.quit();
    }

    final static int MSG_ADD_LOG = 1;
    final static int MSG_DOUPLOAD = 3;
    final static int MSG_UPLOADCOUNT_CHANGED = 4;

    protected void addActionLog(ActionLog log) {
        if (!this.isinited) {
            return;
        }

        if (log != null) {
            Message msg = Message.obtain();
            msg.what = MSG_ADD_LOG;
            msg.obj = log;
            this.mHandler.sendMessage(msg);
        }
    }

    /**
     * Values of zero or below leave the current setting unchanged.
     */
    protected void changedUploadBehavior(final int uploadCount, final int uploadInterval) {
        if (!this.isinited) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_UPLOADCOUNT_CHANGED;
        msg.arg1 = uploadCount;
        msg.arg2 = uploadInterval;
        this.mHandler.sendMessage(msg);
    }

    /**
     * Uploads batches until one yields no successful count. An empty store (0), an encryption
     * failure (0) and a server error or exception (-1) all end the loop and keep the rows. Only a
     * positive count deletes that many rows.
     */
    final void uploadPendingLogs() {
        int count = 0;
        do {
            // at most 50 rows are read from the store per pass
            count = this.uploadActions(ActionLogStore.queryActionLogs(this.mContext, 50));
            AppUtils.logInfo("doUploadActionLog,count = " + count);
            if (count > 0) {
                this.deleteUploadedLogs(count);
            }
        } while (count > 0);

        // The next pass is scheduled here, so a changed interval takes effect from the following
        // pass.
        this.mHandler.sendEmptyMessageDelayed(MSG_DOUPLOAD, this.mUploadInterval);
    }

    final void storeActionLog(final ActionLog log) {
        final boolean res = ActionLogStore.insertActionLog(this.mContext, log);
        AppUtils.logInfo("add action log : " + log.toString() + ",res = " + res);
    }

    final void setUploadConfig(final int count, final int intervalMillis) {
        if (count > 0)
            this.mUploadCount = count;
        if (intervalMillis > 0)
            this.mUploadInterval = intervalMillis;
    }

    /**
     * Returns the batch size when the server replies with code 0, 0 for an empty batch or an
     * encryption failure, and -1 otherwise.
     */
    private int uploadActions(List<ActionLog> allLogs) {
        if (allLogs.size() == 0) {
            return 0;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("header", this.mActionHeader);

            JSONArray array = new JSONArray();
            for (ActionLog log : allLogs) {
                array.put(log.toJson());
            }
            obj.put("actions", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = obj.toString();
        AppUtils.logInfo("do upload,content = " + content);
        String params = null;
        try {
            params = AppUtils.encrypt(content, this.mActionAESKey);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logInfo("encrypted failed by : " + e.getMessage());
            return 0;
        }

        int finalNumber = -1;

        String BASE_URL = mActionTestServer ? "https://test-actions.example/action/upload.json"
                : "https://actions.example/action/upload.json";
        // The app id goes in the query string, and the encrypted text is the whole body.
        String url = BASE_URL + "?appId=" + this.mAppId;
        HttpURLConnection cn = null;

        try {
            cn = HttpConnections.openHttpConnection(url);
            cn.setDoOutput(true);

            byte[] bs = params.getBytes("UTF-8");
            // Fixed-length streaming needs the exact byte count of the UTF-8 body.
            cn.setFixedLengthStreamingMode(bs.length);
            cn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = cn.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(out,
                    MAX_BUFFER_SIZE);
            int offset = 0;
            // Writes whole 8192-byte chunks, then the rest. For a 20000-byte body, count is 3,
            // giving writes of 8192, 8192 and 3616. For exactly 16384 bytes, the break after the
            // second write skips a third, empty write.
            int count = bs.length / MAX_BUFFER_SIZE + 1;
            for (int i = 0; i < count; i++) {
                if (bs.length < (i + 1) * MAX_BUFFER_SIZE) {
                    bos.write(bs, offset, bs.length - offset);
                } else {
                    bos.write(bs, offset, MAX_BUFFER_SIZE);
                }
                offset += MAX_BUFFER_SIZE;
                if (bs.length == offset) {
                    break;
                }
            }

            bos.flush();
            bos.close();

            String repCode = cn.getHeaderField(null);
            BufferedReader bin = new BufferedReader(new InputStreamReader(
                    cn.getInputStream()));

            // Only the first response line is read and parsed as JSON with an integer "code"
            // field.
            String response = bin.readLine();
            AppUtils.logInfo("upload result : " + ",repCode = " + repCode + ",response = " + response);

            obj = new JSONObject(response);
            int resultCode = obj.getInt("code");
            finalNumber = resultCode == 0 ? allLogs.size() : (-1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by IOException," + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } finally {
            if (cn != null) {
                cn.disconnect();
            }
        }

        return finalNumber;
    }

    private void deleteUploadedLogs(int deleteCount) {
        ActionLogStore.deleteActionLogs(this.mContext, deleteCount);
    }
}
