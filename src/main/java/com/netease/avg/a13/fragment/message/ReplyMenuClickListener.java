/*
 * Opens the bottom menu for one row. It builds a ReplyBottomPopView with a
 * ReplyMenuItemClickListener, the icon's like state and the sender's id, stores the popup in the
 * fragment's shared popupWindow field, and shows it at the bottom of the fragment's view. The item
 * listener later dismisses it through that field.
 */
package com.netease.avg.a13.fragment.message;

import android.view.Gravity;
import android.view.View;

import com.netease.avg.a13.bean.MessageDataBean;
import com.netease.avg.a13.common.view.ReplyBottomPopView;
import com.netease.avg.a13.util.CommonUtil;

class ReplyMenuClickListener implements View.OnClickListener {

    final AtMessageFragment.MessageViewHolder holder;
    final MessageDataBean.DataBean bean;

    ReplyMenuClickListener(AtMessageFragment.MessageViewHolder h, MessageDataBean.DataBean b) {
        holder = h;
        bean = b;
    }

    @Override
    public void onClick(View v) {

        ReplyBottomPopView replyBottomPopView = new ReplyBottomPopView(holder.fragment.getActivity(), new ReplyMenuItemClickListener(this), holder.likeIcon.isSelected(), 1, bean.getFromUserId());
        holder.fragment.popupWindow = CommonUtil.getSharePopupView(holder.fragment.getActivity(), replyBottomPopView);
        // If no popup could be built, the window is not dimmed and nothing is shown.
        if (holder.fragment.popupWindow != null) {
            CommonUtil.setBackgroundAlpha(holder.fragment.getActivity(), 0.3f);
            holder.fragment.popupWindow.showAtLocation(holder.fragment.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

}
