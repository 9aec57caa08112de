/*
 * init builds the single instance once, on the application context, and ignores later calls, so
 * getInstance stays null until init has run. show adds the button to the window manager as an
 * overlay.
 */
package com.cydanex.mobidroid;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.cydanex.mobidroid.abtest.FloatActionButton;

/**
 * The visual editor's float button, shown over the app once overlays are allowed. null from
 * getInstance until init.
 */
public class FloatButtonManager {

    private static FloatButtonManager sInstance;

    private final Context mContext;
    private final FloatActionButton mButton;

    private FloatButtonManager(Context context) {
        mContext = context.getApplicationContext();
        mButton = new FloatActionButton(mContext);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new FloatButtonManager(context);
        }
    }

    public static synchronized FloatButtonManager getInstance() {
        return sInstance;
    }

    public void show() {
        // A button that already has a parent is on screen, so repeated show calls add nothing.
        if (mButton.getParent() != null) {
            return;
        }
        // From Android 6.0 the overlay permission must be granted, and without it show returns
        // silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            return;
        }
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for overlays, and older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        manager.addView(mButton, params);
    }
}
