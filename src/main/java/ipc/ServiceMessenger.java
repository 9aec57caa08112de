/*
 * Forwards Messages from a secondary process to a service in the main process over a bound
 * Messenger. The constructor binds at once, but binding completes asynchronously. Until
 * onServiceConnected stores the Messenger and flushes the queue, send keeps wrapped messages in a
 * list. A disconnect clears the Messenger and starts a fresh list.
 */
package ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.Logger;

import org.json.JSONObject;

public class ServiceMessenger {
    private Context context;
    private List<Message> pendingMessages;
    private boolean bound;
    private ServiceConnection serviceConnection;
    private Messenger mainMessenger;

    public ServiceMessenger(@NonNull Context context) {
        this.context = context;
        initConnection();
        bindToMainService();
    }

    private void bindToMainService() {
        Logger.info("abc", "bindService: ");
        Logger.info("abc", "package name: "+context.getPackageName());
        Intent intentMultiprocess = new Intent();
        intentMultiprocess.setPackage(context.getPackageName());
        intentMultiprocess.setAction("com.netease.mobidroid.multiprocess");
        // The service is looked up by this app's own package plus the fixed action, and
        // BIND_AUTO_CREATE starts it if it is not running.
        context.bindService(intentMultiprocess, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void flushPending() {
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            for (Message message : pendingMessages) {
                Logger.info("abc", "handleCacheList: ");
                // bound is already true when this runs from onServiceConnected, so each queued
                // message goes straight to the main process instead of being queued again.
                send(message);
            }
            pendingMessages.clear();
        }
    }

    private void initConnection() {
        pendingMessages = new ArrayList<>();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.info("abc", "onServiceConnected");
                bound = true;
                mainMessenger = new Messenger(service);
                flushPending();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.info("abc", "onServiceDisconnected");
                bound = false;
                mainMessenger = null;
                // Sends made after this point queue here because bound is false, and they are
                // flushed only if the service connects again.
                pendingMessages = new ArrayList<>();
            }
        };
    }

    private Message wrapMessage(Message message) {
        // obj cannot cross the process boundary as a plain object, so the copy drops it and
        // carries the value in a Bundle under the key msg.
        Message wrapped = Message.obtain(message);
        wrapped.obj = null;
        if (message.obj != null) {
            Bundle data = new Bundle();
            Object obj = message.obj;
            // Objects that are neither Serializable nor JSONObject still get an empty Bundle, so
            // their value is lost.
            if (obj instanceof Serializable) {
                data.putSerializable("msg", (Serializable) obj);
            } else if (obj instanceof JSONObject) {
                // JSONObject is not Serializable, so it is passed as a marked string
                data.putSerializable("msg", "$json$" + ((JSONObject) obj).toString());
            }
            // For example, a JSONObject {"a":1} travels as the string $json${"a":1}.
            wrapped.setData(data);
        }
        return wrapped;
    }

    public void send(@NonNull Message message) {
        try {
            if (!bound || mainMessenger == null) {
                Logger.info("abc", "add msg");
                pendingMessages.add(wrapMessage(message));
            } else {
                Logger.info("abc", "send to main process type: "+message.what);
                mainMessenger.send(wrapMessage(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
