/*
 * Shows and dismisses a single loading dialog through one shared instance. All dialog work is
 * posted to a static Handler, which is made on the first getInstance call and bound to that
 * thread's looper. show first calls close, which clears queued work and queues a dismissal, then
 * queues a delayed creation. A later show or close therefore cancels an earlier show that has not
 * fired yet. Dismissing by the user runs a listener that drops the dialog reference and any queued
 * work.
 */
package com.netease.avg.a13.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.netease.a13.base.view.LoadingDialog;

public class DialogHelper {

    /**
     * This Handler is static and created only in getInstance. show and close do nothing until
     * getInstance has run once.
     */
    private static Handler mHandler;
    private LoadingDialog mLoadingDialog;

    private void createDialog(Activity activity) {
        mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on a user cancel such as back. Clearing the queue also drops any
                // delayed show still waiting.
                mLoadingDialog = null;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    private static class LoadDialogHolder {
        static DialogHelper instance = new DialogHelper();
    }

    public static DialogHelper getInstance() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return LoadDialogHolder.instance;
    }

    public void close() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            // The listener is removed before dismissing. Otherwise onDismiss would
                            // clear the queue and wipe out the delayed creation that show posts
                            // right after close.
                            mLoadingDialog.setOnDismissListener(null);
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public void show(final Activity activity, long delay) {
        // Order matters here. close empties the queue and posts the dismissal first, so even with
        // delay 0 the old dialog goes away before the new one is created.
        close();
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A new dialog is built on every show, because the runnable queued in
                        // close has already dismissed and dropped the earlier one.
                        createDialog(activity);
                        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                            mLoadingDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            }, delay);
        }
    }
}
