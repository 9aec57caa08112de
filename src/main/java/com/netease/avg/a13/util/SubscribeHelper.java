package com.netease.avg.a13.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * Dialog click listener that forwards to a wrapped listener until cancelled, so a dialog that
 * outlives its page no longer holds the page through the listener. attach() also drops the
 * wrapped listener once the dialog window is detached.
 */
public class SubscribeHelper implements DialogInterface.OnClickListener {

    private DialogInterface.OnClickListener mListener;

    private SubscribeHelper(DialogInterface.OnClickListener listener) {
        mListener = listener;
    }

    public static SubscribeHelper wrap(DialogInterface.OnClickListener listener) {
        return new SubscribeHelper(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener != null) {
            mListener.onClick(dialog, which);
        }
    }

    public void attach(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        cancel();
                    }
                });
    }

    public void cancel() {
        mListener = null;
    }
}
