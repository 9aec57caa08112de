package com.netease.avg.a13.util;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;

/**
 * Stands in for a Toast's internal handler: messages go to the original handler, and an exception
 * it throws (a window token already gone) is dropped instead of crashing the app.
 */
public class ProxyTNHandler extends Handler {

    private Handler mOriginal;

    public ProxyTNHandler(Object tn) {
        try {
            Field field = tn.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            mOriginal = (Handler) field.get(tn);
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (mOriginal == null) {
            return;
        }
        try {
            mOriginal.handleMessage(msg);
        } catch (Exception e) {
        }
    }
}
