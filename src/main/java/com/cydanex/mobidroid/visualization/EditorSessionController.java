/*
 * Keeps one DelegateManager session, built in the constructor around the given event handler, and
 * forwards editor data, snapshots and debug text to it. After close the session is null: every
 * forwarding method then does nothing, and captureSnapshot returns null. updateContent tracks a
 * file fingerprint to report changes, and sendVersionChange marks the state dirty so the next
 * check reports a change. close also posts a main-thread cleanup that broadcasts a close action,
 * shows a toast and stops screen capture.
 */
package com.cydanex.mobidroid.visualization;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydanex.mobidroid.DATracker;
import com.cydanex.mobidroid.DAScreenSharer;

import java.io.File;

import com.cydanex.mobidroid.visualization.SessionCleaner;

import com.netease.a13.base.util.FileUtils;

import app.visual.DelegateContext;
import app.visual.DelegateManager;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EditorSessionController {
    private String lastContent = "";
    private DelegateManager session;

    private boolean dirty;

    public EditorSessionController(Handler eventHandler) {
        initSession(eventHandler);
    }

    private void initSession(Handler eventHandler) {
        DelegateContext context = new DelegateContext();
        context.eventHandler = eventHandler;
        session = new DelegateManager(context);
    }

    /**
     * 根据文件内容判断是否有更新。
     *
     * @param floatContentPath 文件路径。
     * @return {@code true}表示存在更新，{@code false}表示无更新。
     */
    public boolean updateContent(String floatContentPath) {
        // Example: fingerprints A then a give false, and A then B give true. A null fingerprint
        // always gives true, and a pending dirty flag gives true once.
        String newState = FileUtils.fingerprint(new File(floatContentPath));
        //只有状态改变时才返回 true
        if (dirty || newState == null || !newState.equalsIgnoreCase(lastContent)) {
            dirty = false;
            lastContent = newState;
            return true;
        } else {
            return false;
        }
    }

    public String captureSnapshot(String bkImg) {
        if (session == null) {
            return null;
        }
        // The image path is written into the session config before the snapshot JSON is built from
        // it.
        session.getConfig().imagePath = bkImg;
        return session.getSnapshotJson();
    }

    public void sendVersionData(JSONObject config) {
        if (session != null) {
            session.onVariablesChanged(config);
        }
    }

    public void sendVersionChange(JSONObject config) {
        if (session != null) {
            session.onPayload(config);
            dirty = true;
        }
    }

    public void close() {
        // The toast and cleanup are posted even when the session is already null.
        showClosedToast();
        if (session != null) {
            session.release();
            session = null;
        }
    }

    public void sendText(String msg) {
        if (session != null) {
            session.sendDebugJson(msg);
        }
    }

    public void sync() {
        if (session != null) {
            session.refreshDisplay();
        }
    }

    public void sendPayload(JSONObject payloadJson) {
        if (session != null) {
            session.notifyVersionChange(payloadJson);
        }
    }

    public void showClosedToast() {
        // Posted to the main looper because a Toast must be shown from a thread with a looper, and
        // close may be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SessionCleaner.clear();
                Intent intent = new Intent("com.netease.mobidroid.Constants.DA_CLOSE_ACTION");
                LocalBroadcastManager.getInstance(DATracker.getTracker().getContext()).sendBroadcast(intent);
                Toast.makeText(DATracker.getTracker().getContext(), "连接已经关闭", Toast.LENGTH_SHORT).show();
                // 停止录屏
                MediaProjection mediaProjection = DAScreenSharer.sMediaProjection;
                if (mediaProjection != null) {
                    mediaProjection.stop();
                }
            }
        });
    }

    public DelegateManager getSession() {
        return session;
    }
}
