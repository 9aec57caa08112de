/*
 * Routes a row tap either straight to GameTopicItem.openDynamicDetail or through an AlertDialog.
 * The dialog's continue and cancel buttons are handled by ConfirmDialogListener and
 * CancelDialogListener.
 */
package com.netease.avg.a13.common.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.media.UserSession;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.util.NetWorkUtils;

/**
 * Opens the post detail. A video post (type 3) on a mobile network first shows a confirm prompt,
 * unless mobileDataVideoAllowed is already set.
 */
class VideoClickListener implements View.OnClickListener {
    final GameTopicItem item;
    final TopicListBean.DataBean.ListBean bean;

    VideoClickListener(GameTopicItem item, TopicListBean.DataBean.ListBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // For any non-video post, or any network type other than MOBILE, the detail page opens
        // directly.
        if (!UserSession.mobileDataVideoAllowed && item.activity != null && bean.getType() == 3) {
            if (NetWorkUtils.getNetWorkType(item.activity) == NetWorkUtils.NetWorkType.MOBILE) {
                // The dialog is stored on the row. Its buttons are looked up only after show(),
                // because the dialog builds its content when it is first shown.
                item.dialog = new AlertDialog.Builder(item.activity)
                        .setTitle(item.activity.getString(R.string.network_prompt))
                        .setMessage(item.getContext().getString(R.string.you_are_not_using_wifi_no_1))
                        .setPositiveButton(item.activity.getString(R.string.continuess), new ConfirmDialogListener(this))
                        .setNegativeButton(item.getContext().getString(R.string.cancel_3), new CancelDialogListener(this)).create();
                item.dialog.show();
                // Recolouring the buttons is cosmetic; a failed lookup or cast is swallowed and
                // the dialog keeps its default colours.
                try {
                    Button btn1 = (Button) item.dialog.findViewById(android.R.id.button1);
                    btn1.setTextColor(Color.parseColor("#FF4958"));
                    Button btn2 = (Button) item.dialog.findViewById(android.R.id.button2);
                    btn2.setTextColor(Color.parseColor("#999999"));
                } catch (Exception ignored) {

                }
                // Returns here so the detail page opens only from the confirm button.
                return;
            }
        }
        item.openDynamicDetail(bean);
    }
}
