/*
 * Shows short on-screen messages through one shared instance whose static Activity and Handler
 * come from init. Calls made before init are dropped because the Handler is still null. Each text
 * method first rewrites or suppresses raw error text, then posts the toast to the Handler. There
 * the toast is built only if the activity exists and is not finishing, and any exception is
 * swallowed. The variants differ in placement, duration and layout; the data-update toast uses a
 * fixed layout and, on API levels 24 and 25, has its internal handler replaced by reflection.
 */
package com.netease.avg.a13.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

import java.lang.reflect.Field;

import com.netease.avg.a13.util.ScreenUtil;

public class ToastUtil {
    /**
     * Created in init, so it posts to the looper of the thread that called init.
     */
    private static Handler mHandler;
    /**
     * Held as an Activity so toasts can inflate layouts and can be skipped once the activity is
     * finishing. Each init call replaces it.
     */
    private static Activity sContext;

    public static void init(Activity activity) {
        sContext = activity;
        mHandler = new Handler();
    }

    // swaps the toast's internal handler for a proxy
    private static void reflectTNHandler(Toast toast) {
        try {

            // Reads Toast's private mTN field, then that object's mHandler field. If either field
            // is absent, getDeclaredField throws and the catch leaves the toast unchanged.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            if (tnField == null) {
                return;
            }
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            if (tn == null) {
                return;
            }
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            if (handlerField == null) {
                return;
            }
            handlerField.setAccessible(true);
            // The proxy is given the TN object itself.
            Handler handler = new ProxyTNHandler(tn);
            handlerField.set(tn, handler);
        } catch (Exception e) {

        }
    }

    public void toast(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        // An unknown-host error becomes the no-network string, but only when an activity is set.
        // The later tests check the text again, so they see the replacement.
        if (errorCode.contains("UnknownHostException") && sContext != null) {
            errorCode = sContext.getString(R.string.no_network_connection_2);
        }
        if (errorCode.contains("Timeout")) {
            errorCode = ScreenUtil.getContext().getString(R.string.network_error);
        }
        // Only this variant maps any text containing "java", such as a Java exception name, to the
        // generic network error.
        if (errorCode.contains("java")) {
            errorCode = ScreenUtil.getContext().getString(R.string.network_error);
        }
        // Messages containing any of three resource strings are dropped silently. These strings
        // are resolved from ScreenUtil's context on every call.
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.order_does_not_exist_1))) {
            return;
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.invalid_account_status_1))) {
            return;
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.not_logged_in_1))) {
            return;
        }

        if (mHandler == null) {
            return;
        }
        // Copied into a final local because the runnable cannot capture the reassigned parameter.
        final String finalErrorCode = errorCode;
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (sContext != null && !sContext.isFinishing()) {
                        Toast toast = Toast.makeText(sContext, finalErrorCode, Toast.LENGTH_LONG);
                        try {
                            // Centers the message text inside the default toast view. If the view
                            // is missing or is not a CommonTextView, the exception is swallowed
                            // and the toast still shows.
                            CommonTextView tvMessage = (CommonTextView) toast.getView().findViewById(android.R.id.message);
                            if (tvMessage != null) {
                                tvMessage.setGravity(Gravity.CENTER);
                            }
                        } catch (Exception e) {

                        }
                        toast.show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Uses the same filtering as toast, except that text containing "java" is kept as it is.
     */
    public void toastTop(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (errorCode.contains("UnknownHostException") && sContext != null) {
            errorCode = sContext.getString(R.string.no_network_connection_2);
        }
        if (errorCode.contains("Timeout")) {
            errorCode = ScreenUtil.getContext().getString(R.string.network_error);
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.order_does_not_exist_1))) {
            return;
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.invalid_account_status_1))) {
            return;
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.not_logged_in_1))) {
            return;
        }

        if (mHandler == null) {
            return;
        }
        final String finalErrorCode = errorCode;
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (sContext != null && !sContext.isFinishing()) {
                        Toast toast = Toast.makeText(sContext, finalErrorCode, Toast.LENGTH_LONG);
                        // Pinned to the top center, 75 sp below the edge, converted to pixels for
                        // this activity.
                        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, CommonUtil.sp2px(sContext, 75.0f));
                        toast.show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void toastDataUpdate() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (sContext != null && !sContext.isFinishing()) {
                            View view = sContext.getLayoutInflater().inflate(R.layout.new_data_update_toast_layout, null);
                            Toast toast = new Toast(sContext);
                            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, CommonUtil.sp2px(sContext, 40.0f));
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            // The reflective handler swap applies only to API 24 and 25. Other
                            // levels show the toast directly.
                            if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
                                reflectTNHandler(toast);
                            }
                            toast.show();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Uses the same filtering as toastTop, but shows the toast centered with a short duration
     * instead of a long one.
     */
    public void toastCenter(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (errorCode.contains("UnknownHostException") && sContext != null) {
            errorCode = sContext.getString(R.string.no_network_connection_2);
        }
        if (errorCode.contains("Timeout")) {
            errorCode = ScreenUtil.getContext().getString(R.string.network_error);
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.order_does_not_exist_1))) {
            return;
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.invalid_account_status_1))) {
            return;
        }
        if (errorCode.contains(ScreenUtil.getContext().getString(R.string.not_logged_in_1))) {
            return;
        }

        if (mHandler == null) {
            return;
        }
        final String finalErrorCode = errorCode;
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (sContext != null && !sContext.isFinishing()) {
                        Toast toast = Toast.makeText(sContext, finalErrorCode, Toast.LENGTH_SHORT);
                        try {
                            CommonTextView tvMessage = (CommonTextView) toast.getView().findViewById(android.R.id.message);
                            if (tvMessage != null) {
                                tvMessage.setGravity(Gravity.CENTER);
                            }
                        } catch (Exception e) {

                        }
                        toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Shows the text unfiltered in a custom layout with a rounded background. Status 0 hides the
     * tag view; any other value keeps it. Unlike the other methods, this one also requires an
     * activity before posting.
     */
    public void toastReserveInfo(final String errorCode, final int status) {
        if (mHandler != null && sContext != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (sContext != null && !sContext.isFinishing()) {
                            View view = sContext.getLayoutInflater().inflate(R.layout.reserve_info_layout, null);
                            CommonUtil.setGradientBackground(view, sContext, 4.0f, "#A9000000");
                            if (status == 0) {
                                view.findViewById(R.id.tag).setVisibility(View.GONE);
                            }
                            ((CommonTextView) view.findViewById(R.id.info)).setText(errorCode);
                            Toast toast = new Toast(sContext);
                            toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Shows the text without rewriting or suppression, except that a top-up success message is
     * dropped for one app channel.
     */
    public void toastNoVersion(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if ("360_assistant".equals(ClientInfoManager.sAppChannel)
                && errorCode.equals(ScreenUtil.getContext().getString(R.string.topup_successful))) {
            return;
        }
        if (!TextUtils.isEmpty(errorCode) && mHandler != null) {
            final String finalErrorCode = errorCode;
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (sContext != null && !sContext.isFinishing()) {
                            Toast.makeText(sContext, finalErrorCode, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * The holder class loads on the first getInstance call, which creates the single instance. The
     * JVM's class initialization guards this across threads.
     */
    private static class SingletonHolder {
        private static ToastUtil sInstance = new ToastUtil();
    }

    public static ToastUtil getInstance() {
        return ToastUtil.SingletonHolder.sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ToastUtil() {
    }
}
