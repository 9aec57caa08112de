/*
 * Shows short toasts through one process-wide instance, after filtering the text: checkInfo turns
 * technical error text into a generic network message or drops it, and toast or toastCenter then
 * post the display onto GlobalStatus.sHandler. GlobalStatus.sCurrentActivity is read both when
 * filtering and again when the posted runnable runs. A toast is therefore skipped without notice
 * when no handler or activity is set, or when the activity is finishing by the time the runnable
 * runs.
 */
package com.netease.a13.base.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.R;

public class ToastUtil {

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates
     * sInstance lazily and thread-safely.
     */
    private static class SingletonHolder {
        private static ToastUtil sInstance = new ToastUtil();
    }

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Returns the text to show, or an empty string meaning show nothing. Each check tests the
     * current value, so a replacement made by one step is what later steps test. Messages that
     * contain any of the three resource strings checked last are suppressed.
     */
    private String checkInfo(String info){
        if(TextUtils.isEmpty(info)||info==null){
            return "";
        }
        if((GlobalStatus.sHandler == null || GlobalStatus.sCurrentActivity == null)){
            return "";
        }
        if(info.contains("UnknownHostException")){
            info = GlobalStatus.sCurrentActivity.getString(R.string.no_network_connection_2);
        }
        if(info.contains("Timeout")){
            info = GlobalStatus.sCurrentActivity.getString(R.string.network_error);
        }
        if(info.contains("java") || info.contains("tion") || info.contains("code") || info.contains("fail")||info.contains("out")){
            info = GlobalStatus.sCurrentActivity.getString(R.string.network_error);
        }
        if(info.contains(GlobalStatus.sCurrentActivity.getString(R.string.order_does_not_exist_1))){
            return "";
        }
        if(info.contains(GlobalStatus.sCurrentActivity.getString(R.string.invalid_account_status_1))){
            return "";
        }
        if(info.contains(GlobalStatus.sCurrentActivity.getString(R.string.not_logged_in_1))){
            return "";
        }
        return info;
    }

    public void toast(String info){
        info = checkInfo(info);
        if(TextUtils.isEmpty(info)){
            return;
        }
        // A final copy so the anonymous Runnable can capture it.
        final String finalInfo = info;
        if (GlobalStatus.sHandler != null) {
            GlobalStatus.sHandler.post(new Runnable() {
                public void run() {
                    try {
                        // Checked again inside the runnable because the activity may have changed
                        // or begun finishing after posting; any exception while showing is
                        // swallowed.
                        if (GlobalStatus.sCurrentActivity != null
                                && !GlobalStatus.sCurrentActivity.isFinishing()) {
                            Toast.makeText(GlobalStatus.sCurrentActivity, finalInfo, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public void toastCenter(String info){
        info = checkInfo(info);
        if(TextUtils.isEmpty(info)){
            return;
        }

        final String finalInfo = info;
        if (GlobalStatus.sHandler != null) {
            GlobalStatus.sHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (GlobalStatus.sCurrentActivity != null
                                && !GlobalStatus.sCurrentActivity.isFinishing()) {
                            Toast toa = Toast.makeText(GlobalStatus.sCurrentActivity, finalInfo, Toast.LENGTH_SHORT);
                            try {
                                // Centers the text inside the toast's own view; an exception here,
                                // such as from a null view, is caught so the toast is still shown.
                                TextView tv = (TextView)toa.getView().findViewById(android.R.id.message);
                                if(tv!=null){
                                    tv.setGravity(Gravity.CENTER);
                                }
                            }catch (Exception e){}
                            // Also places the toast at the screen center with no offset.
                            toa.setGravity(Gravity.CENTER, 0, 0);
                            toa.show();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

}
