/*
 * Handles a tap on a post card. In choose mode it toggles selection; otherwise it opens the detail
 * page through DynamicItemView.openDetail. For a video post on mobile data, unless the shared flag
 * already allows it, it first shows a prompt whose buttons are handled by ConfirmClickListener and
 * DismissDialogListener.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.util.NetWorkUtils;

import app.media.UserSession;

class ItemClickListener implements View.OnClickListener {
    final DynamicItemView itemView;
    final TopicListBean.DataBean.ListBean bean;

    public void onClick(View v) {
        if (itemView.chooseMode) {
            itemView.toggleSelect(bean.getId(), v);
            return;
        }
        // Video posts on mobile data ask first, unless UserSession.mobileDataVideoAllowed is set. Confirming
        // sets that flag, so later video taps in the process skip the prompt.
        if (!UserSession.mobileDataVideoAllowed) {
            if (itemView.activity != null) {
                if (bean.getType() == 3) {
                    if (NetWorkUtils.getNetWorkType(itemView.activity) == NetWorkUtils.NetWorkType.MOBILE) {
                        // The dialog is stored on the item view and replaces any earlier one.
                        itemView.dialog = new AlertDialog.Builder(itemView.activity).setTitle(itemView.activity.getString(R.string.network_prompt)).setMessage(itemView.getContext().getString(R.string.you_are_not_using_wifi_no_1)).setPositiveButton(itemView.activity.getString(R.string.continuess), new ConfirmClickListener(this)).setNegativeButton(itemView.getContext().getString(R.string.cancel_3), new DismissDialogListener(this)).create();
                        itemView.dialog.show();
                        // Button colors are set after show(), because the buttons are looked up on
                        // the shown dialog. Any failure here keeps the default colors.
                        try {
                            ((Button) itemView.dialog.findViewById(android.R.id.button1)).setTextColor(Color.parseColor("#FF4958"));
                            ((Button) itemView.dialog.findViewById(android.R.id.button2)).setTextColor(Color.parseColor("#999999"));
                        } catch (Exception e) {

                        }
                        return;
                    }
                }
            }
        }
        itemView.openDetail(bean);
    }

    ItemClickListener(DynamicItemView itemView, TopicListBean.DataBean.ListBean bean) {
        this.itemView = itemView;
        this.bean = bean;
    }
}
