/*
 * Handles taps inside a row's bottom menu, reaching the row's bean and holder through the
 * ReplyMenuClickListener that opened it. Reply opens a reply screen or the matching comment
 * detail, like goes through toggleLike, and report opens ReportFragment for the item. Every
 * handled button then dismisses the fragment's shared popupWindow.
 */
package com.netease.avg.a13.fragment.message;

import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.game.AddGameCommentFragmentNew;
import com.netease.avg.a13.manager.A13FragmentManager;

class ReplyMenuItemClickListener implements View.OnClickListener {

    final ReplyMenuClickListener listener;

    ReplyMenuItemClickListener(ReplyMenuClickListener all) {
        listener = all;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply:
                // Type 21 opens AddGameCommentFragmentNew for the topic. Type 22 opens the target
                // topic comment and type 23 the parent one with the sender preset as reply target;
                // types 11 and 12 do the same with game comments. Any other type opens nothing but
                // still closes the menu.
                if (listener.bean.getMessageType() == 21) {
                    BaseFragment fragment = new AddGameCommentFragmentNew(-1, listener.bean.getTopicId(), -1, false);
                    fragment.setFromPage(listener.holder.fragment.secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(listener.holder.fragment.getContext(), fragment);
                } else if (listener.bean.getMessageType() == 22) {
                    listener.holder.fragment.openTopicComment(listener.bean.getTargetId(), 0, "");
                } else if (listener.bean.getMessageType() == 23) {
                    listener.holder.fragment.openTopicComment(listener.bean.getParentId(), listener.bean.getFromUserId(), listener.bean.getFromUserName());
                } else if (listener.bean.getMessageType() == 11) {
                    listener.holder.fragment.openGameComment(listener.bean.getTargetId(), listener.bean.getGameName(), 0, "");
                } else if (listener.bean.getMessageType() == 12) {
                    listener.holder.fragment.openGameComment(listener.bean.getParentId(), listener.bean.getGameName(), listener.bean.getFromUserId(), listener.bean.getFromUserName());
                }
                listener.holder.fragment.popupWindow.dismiss();
                break;
            case R.id.like:
                // Uses the same path as the row's like button, so the icon flips only after the
                // request succeeds.
                listener.holder.toggleLike(listener.bean);
                listener.holder.fragment.popupWindow.dismiss();
                break;
            case R.id.cancel:
                listener.holder.fragment.popupWindow.dismiss();
                break;
            case R.id.report:
                BaseFragment fragment;
                // The first ReportFragment argument depends on the message type: 4 for type 21,
                // which reports the topic id and content, then 5 for 22, 6 for 23, 2 for 11 and 3
                // for anything else, each of which reports the target id and content.
                if (listener.bean.getMessageType() == 21) {
                    fragment = new ReportFragment(4, listener.bean.getTopicId(), listener.bean.getTopicContent());
                } else if (listener.bean.getMessageType() == 22) {
                    fragment = new ReportFragment(5, listener.bean.getTargetId(), listener.bean.getTargetContent());
                } else if (listener.bean.getMessageType() == 23) {
                    fragment = new ReportFragment(6, listener.bean.getTargetId(), listener.bean.getTargetContent());
                } else if (listener.bean.getMessageType() == 11) {
                    fragment = new ReportFragment(2, listener.bean.getTargetId(), listener.bean.getTargetContent());
                } else {
                    fragment = new ReportFragment(3, listener.bean.getTargetId(), listener.bean.getTargetContent());
                }
                // The report screen records the fragment's page as its source page, as the other
                // screens opened from this list do.
                fragment.setFromPage(listener.holder.fragment.secondaryPageParam);
                A13FragmentManager.getInstance().startActivity(listener.holder.fragment.getContext(), fragment);
                listener.holder.fragment.popupWindow.dismiss();
                break;
            case R.id.block_someone:
                listener.holder.fragment.popupWindow.dismiss();
                break;
        }
    }

}
