/*
 * Asks the user to grant app permissions from the system settings screen and logs how the dialog
 * is used. show() works out which permission group is missing, stores it in mType and logs a show
 * event. show(int) then writes a message chosen by its own type and highlights the settings path
 * in it. The right button opens this app's details page in system settings for a result with CODE,
 * and the left button logs an abort with mType. Neither the back key nor an outside touch closes
 * the dialog.
 */
package com.netease.a13.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.R;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.util.CommonUtil;

public class RequestPermissionDialog extends Dialog {
    /**
     * Request code given to startActivityForResult, so the Activity's onActivityResult sees the
     * return from settings under this value.
     */
    public final static int CODE = 11000;
    private CommonTextView mCancel;
    private CommonTextView mOk;
    private CommonTextView mInfo;
    private Activity mActivity;
    /**
     * Log suffix: 3 when both isExternalRWGranted and isPhoneRead fail, 1 when only the first
     * fails, 2 when only the second fails. If both pass, the previous value stays.
     */
    private int mType = 1;

    public RequestPermissionDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.request_permission_dialog_layout);

        Display d = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth() * 4 / 5;
        getWindow().setAttributes(lp);

        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);
        mInfo = findViewById(R.id.info);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mType here is the value computed by the last show(), so the show and abort log
                // events carry the same suffix.
                BaseLogManager.getInstance().openLog(0, 500605, "abort_in_access_request_" + mType);
                dismiss();
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null) {
                    // Any exception while starting the settings screen is ignored, and the dialog
                    // is dismissed either way.
                    try {
                        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri mUri = Uri.fromParts("package", mActivity.getPackageName(), null);
                        mIntent.setData(mUri);
                        mActivity.startActivityForResult(mIntent, CODE);
                    } catch (Exception e) {

                    }

                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Example: storage granted but phone state denied fails the first two conditions and sets
        // mType to 2.
        if (!CommonUtil.isExternalRWGranted(mActivity) && !CommonUtil.isPhoneRead(mActivity)) {
            mType = 3;
        } else if (!CommonUtil.isExternalRWGranted(mActivity)) {
            mType = 1;
        } else if (!CommonUtil.isPhoneRead(mActivity)) {
            mType = 2;
        }

        BaseLogManager.getInstance().openLog(0, 500604, "access_request_dialog_show_" + mType);
    }

    public void show(int type) {
        // show() runs first because on first use it creates the dialog, which is what assigns
        // mInfo.
        show();
        SpannableString spannableString;
        String appName = mActivity.getString(R.string.app_name);
        String permision = mActivity.getString(R.string.settings__apps__x__permis, appName);
        // A type outside 1 to 5 keeps this empty string. indexOf then finds nothing, no span is
        // applied and the message is blank.
        String info = "";
        if (type == 1) {
            info = mActivity.getString(R.string.in_order_to_post_statuses, appName, permision);
        } else if (type == 2) {
            info = mActivity.getString(R.string.in_order_to_post_statuses_1, appName, permision);
        } else if (type == 3) {
            info = mActivity.getString(R.string.in_order_to_post_statuses_2, appName, permision);
        } else if (type == 4) {
            info = mActivity.getString(R.string.in_order_to_take_photos_f, appName, permision);
        } else if (type == 5) {
            info = mActivity.getString(R.string.in_order_to_scan_qr_codes, appName, permision);
        }

        int start = info.indexOf(permision);
        int end = start + permision.length();
        spannableString = new SpannableString(info);
        // start > 0 also skips highlighting when the path sits at the very start. Example: a
        // 20-character path found at index 30 is colored and bolded over 30 to 50, end exclusive.
        if (start > 0) {
            spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.text_color_15)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new FakeBoldSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mInfo.setText(spannableString);
    }


}
