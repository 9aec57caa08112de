/*
 * Runs on the ActionLog looper thread and turns each message queued by ActionLogManager into a
 * call back on it. Storing, uploading and config changes therefore run one at a time, in queue
 * order.
 */
package com.netease.eventstatis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.eventstatis.database.ActionLog;

class ActionLogHandler extends Handler {

    final ActionLogManager manager;

    public ActionLogHandler(ActionLogManager mgr, Looper looper) {
        super(looper);
        this.manager = mgr;
    }

    @Override
    public void handleMessage(Message msg) {
        // For the config message, arg1 is the upload count and arg2 the interval in milliseconds.
        // Other values of what are ignored.
        switch (msg.what) {
            case ActionLogManager.MSG_ADD_LOG: {
                ActionLog log = (ActionLog) msg.obj;
                this.manager.storeActionLog(log);
            }
            break;
            case ActionLogManager.MSG_DOUPLOAD: {
                this.manager.uploadPendingLogs();
            }
            break;
            case ActionLogManager.MSG_UPLOADCOUNT_CHANGED: {
                this.manager.setUploadConfig(msg.arg1, msg.arg2);
            }
        }
    }
}
