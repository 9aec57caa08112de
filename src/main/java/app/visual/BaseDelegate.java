/*
 * Shared base for the visual delegates: builds the snapshot message with a compressed screenshot,
 * converts text colors to and from rgba strings, and routes version changes to the analytics
 * agent, the debug handler and a local broadcast. Subclasses extend buildSnapshot and onPayload.
 * The snapshot object is reused, so each build overwrites its type and payload keys. Version
 * changes go through notifyVersionChange, which switches variables only when the model differs.
 */
package app.visual;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydanex.mobidroid.AnalyticsAgent;
import com.cydanex.mobidroid.DATracker;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseDelegate {
    protected DelegateContext session;
    protected Handler mainHandler;
    protected JSONObject snapshot;

    public BaseDelegate(@NonNull DelegateContext context) {
        snapshot = new JSONObject();
        session = context;

        // Bound to the main looper so posted work such as the broadcast and the dialog runs on the
        // UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when the image at imagePath can't be decoded; buildSnapshot then stores that
     * null, which removes the payload key.
     */
    private JSONObject attachScreenshot(JSONObject json) {
        Bitmap bitmap = BitmapFactory.decodeFile(session.imagePath);
        if (bitmap == null) {
            return null;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream out = new Base64OutputStream(baos, Base64.NO_WRAP);
            // JPEG at quality 50 is Base64-encoded without line breaks as it is written, so
            // screenshot is a single line of ASCII.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            // close 才会写出最后不足 3 字节的数据和补位
            out.close();
            json.put("screenshot", baos.toString());

            json.put("imageWidth", bitmap.getWidth());
            json.put("imageHeight", bitmap.getHeight());
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }

        return json;
    }

    /**
     * The message is dropped silently when the session has no event handler.
     */
    private void sendDebugMessage(String json) {
        Handler handler = session.eventHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(13, json);
            message.sendToTarget();
        }
    }

    /**
     * Runs on the main thread through the delayed post in onVariablesChanged; the dialog is shown
     * only while an activity is attached.
     */
    private void broadcastVarChange(JSONObject config) {
        // 发送变量改变通知
        Context context = DATracker.getTracker().getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.netease.mobidroid.Constants.DA_ACTION_ON_VAR_VERSION_CHANGED"));

        if (session.activity != null) {
            DialogHelper.showVersionSwitched(session.activity, config);
        }
    }

    /**
     * Inverse of parseRgba, e.g. 0x80FF0000 gives rgba(255,0,0,128).
     */
    protected String colorToRgba(int color) {
        int a = Color.alpha(color);
        return "rgba(" +
                Color.red(color) + "," +
                Color.green(color) + "," +
                Color.blue(color) + "," +
                a + // alpha 用 0-255 表示
                ")";
    }

    public String toSnapshotString() {
        buildSnapshot();
        return snapshot.toString();
    }

    /**
     * Leaves snapshot untouched when no activity is attached, so toSnapshotString then returns the
     * previous result or {}.
     */
    public void buildSnapshot() {
        if (session.activity == null)  {
            return;
        }

        try {
            JSONObject payload = new JSONObject();
            snapshot.put("type", "snapshot_response");
            payload = attachScreenshot(payload);
            snapshot.put("payload", payload);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onVariablesChanged(final JSONObject config) {
        AnalyticsAgent.getAgent().setVersion(config);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                broadcastVarChange(config);
            }
        }, 200);
    }

    /**
     * Expects the comma list without spaces that colorToRgba writes, so rgba(255,0,0,128) becomes
     * argb 128,255,0,0. Spaces, fewer than four parts or non-numbers throw inside the try and
     * yield 0, which is fully transparent black.
     */
    protected int parseRgba(String rgba) {
        int color = 0;
        try {
            rgba = rgba.replace("rgba(", "").replace(")", "");
            String[] values = rgba.split(",");
            color = Color.argb(
                    Integer.valueOf(values[3]),
                    Integer.valueOf(values[0]),
                    Integer.valueOf(values[1]),
                    Integer.valueOf(values[2])
            );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    protected String buildMessage(String type, Object payload) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (payload != null) {
                json.put("payload", payload);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * payload must be JSON object text; anything else is caught and nothing is sent.
     */
    protected void sendDebugPayload(String payload) {
        try {
            String msg = buildMessage("debug", new JSONObject(payload));
            sendDebugMessage(msg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void notifyVersionChange(JSONObject config, boolean sameModel) {
        String json = buildMessage("version_change", config);
        sendDebugMessage(json);

        // The version is recorded even when sameModel is true; when it is false,
        // onVariablesChanged records it again and schedules the change broadcast.
        AnalyticsAgent.getAgent().setVersion(config);

        // sameModel 为 true 时不切换变量
        if (sameModel == false) {
            onVariablesChanged(config);
        }
    }

    protected void applyVersionList(JSONObject payload) {
        try {
            // 版本列表
            JSONArray list = payload.getJSONArray("versionList");
            AnalyticsAgent.getAgent().setVersionList(list);

            // Only the first entry is reported, with sameModel true so variables are not switched;
            // an empty list throws here after the list was already stored.
            final JSONObject version = list.getJSONObject(0);
            notifyVersionChange(version, true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void resetState() {
        AnalyticsAgent.getAgent().setEventCallback(null);
    }

    protected void onPayload(JSONObject payload) {

    }
}
