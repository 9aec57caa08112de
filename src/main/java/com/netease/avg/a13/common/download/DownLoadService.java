/*
 * Holds one process-wide DownLoadManager that exists only while this started service is alive:
 * onStart creates it once and onDestroy clears it. Other code reads it through the static getter,
 * which posts a start request when the manager is missing.
 */
package com.netease.avg.a13.common.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.avg.a13.event.StartDownloadEvent;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends Service {
    private static DownLoadManager downLoadManager;

    public static DownLoadManager getDownLoadManager() {
        // Returns null on this call when the service is not running; the posted StartDownloadEvent
        // leaves any reaction to its subscribers and does not create the manager itself.
        if (downLoadManager == null)
            EventBus.getDefault().post(new StartDownloadEvent());
        return downLoadManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downLoadManager = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager(this);
        }
    }
}
