/*
 * Bound service that receives Messages from other processes through a Messenger and hands them to
 * the tracker's data handler. onCreate starts a dedicated HandlerThread whose looper runs
 * IncomingHandler, so the forwarding work stays off the main thread. Each message is copied, its
 * "msg" bundle entry becomes obj when obj is empty, and the copy is sent on. A string carrying the
 * $json$ marker becomes a JSONObject. onDestroy quits the worker looper, which ends that thread.
 */
package com.cydanex.mobidroid.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.Serializable;

import app.ui.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import com.cydanex.mobidroid.DATracker;

public class MultiProcessService extends Service {
    private volatile Looper workerLooper;
    private volatile IncomingHandler handler;
    private Messenger messenger;
    private Handler replyHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.info("abc", "MultiProcessService: onCreate");
        HandlerThread thread = new HandlerThread("ServiceHandler: " + this);
        thread.start();

        workerLooper = thread.getLooper();
        handler = new IncomingHandler(workerLooper);
        messenger = new Messenger(handler);

        // 收到的消息转交给 Tracker 的数据 Handler 处理
        replyHandler = DATracker.getTracker().getDataHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        workerLooper.quit();
        Logger.info("abc", "MultiProcessService: onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        private Message preprocessMessage(Message msg) {

            Bundle data = msg.getData();
            // Setting the class loader lets the bundle unmarshal Serializable values whose classes
            // belong to this app.
            data.setClassLoader(getClass().getClassLoader());
            Serializable ser = data.getSerializable("msg");

            // An obj already set by the sender is kept; the bundle value is only a fallback.
            if (msg.obj == null && ser != null) {
                if (ser instanceof String) {
                    parseJsonPayload(msg, ser);
                } else {
                    msg.obj = ser;
                }
            }

            Logger.info("abc", "Got message from sub process: " + msg.what);

            return msg;
        }

        private void parseJsonPayload(Message msg, Serializable ser) {
            String str = (String) ser;
            if (str.startsWith("$json$")) {
                // For "$json${"a":1}" the marker text is removed, leaving {"a":1} to parse. On a
                // parse error, obj stays null.
                str = str.replace("$json$", "");
                try {
                    msg.obj = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                msg.obj = ser;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // A copy is sent because the incoming message is still in use by this looper and is
            // recycled after handleMessage returns.
            Message copy = Message.obtain(msg);
            replyHandler.sendMessage(preprocessMessage(copy));
        }
    }
}
