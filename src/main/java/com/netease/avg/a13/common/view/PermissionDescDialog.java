/*
 * Explains why the app asks for a permission. The int type chosen at construction picks one of six
 * title and text pairs. show dims the activity behind the dialog and dismiss undims it. When the
 * type is 0, dismiss then opens another dialog through OpenDialogUtils.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

public class PermissionDescDialog extends Dialog {

    private Activity activity;
    /**
     * Values 0 to 5 each select a title and text in onCreate; any other value leaves both views
     * with the text from the layout.
     */
    private int purposeType;

    public PermissionDescDialog(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.purposeType = type;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the background dimming that show started, so each show is meant to be paired with
        // one dismiss.
        CommonUtil.setBackgroundAlphaAnimation(activity, false);
        // Only type 0 opens a follow-up dialog, passing the activity, a null second argument and
        // 1; the other types just close.
        if (purposeType == 0) {
            OpenDialogUtils.showDialog(activity, null, 1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permissions_popupwindow_layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Stretches the dialog to full screen width and anchors it to the top edge.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.TOP);//设置从顶部显示
        window.setAttributes(wl);
        wl.windowAnimations = R.style.dialog_bottom_top;//添加动画

        View view = findViewById(R.id.bg);
        CommonTextView title = (CommonTextView) findViewById(R.id.title);
        CommonTextView info = (CommonTextView) findViewById(R.id.info);
        CommonUtil.boldText(title);
        // Gives the bg view a white gradient background, with 7 as the size argument CommonUtil
        // takes.
        CommonUtil.setGradientBackground(view, activity, 7, "#FFFFFF");
        // Types 3, 4 and 5 share the same title string and differ only in the text below it.
        if (purposeType == 0) {
            title.setText(getContext().getString(R.string.purpose_of_access_to_your));
            info.setText(getContext().getString(R.string.for_identifying_devices_p_1));
        } else if (purposeType == 1) {
            title.setText(getContext().getString(R.string.purpose_of_access_to_phot));
            info.setText(getContext().getString(R.string.for_caching_games_and_sel));
        } else if (purposeType == 2) {
            title.setText(getContext().getString(R.string.purpose_of_access_to_the_));
            info.setText(getContext().getString(R.string.for_recording_when_postin));
        } else if (purposeType == 3) {
            title.setText(getContext().getString(R.string.purpose_of_access_to_the__1));
            info.setText(getContext().getString(R.string.for_scanning_qr_codes));
        } else if (purposeType == 4) {
            title.setText(getContext().getString(R.string.purpose_of_access_to_the__1));
            info.setText(getContext().getString(R.string.for_taking_photos_used_as));
        } else if (purposeType == 5) {
            title.setText(getContext().getString(R.string.purpose_of_access_to_the__1));
            info.setText(getContext().getString(R.string.for_sending_statuses));
        }
    }

    @Override
    public void show() {
        super.show();
        CommonUtil.setBackgroundAlphaAnimation(activity, true);
    }
}
