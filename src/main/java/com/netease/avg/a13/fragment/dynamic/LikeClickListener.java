/*
 * Sends a like or unlike request for the post the card was bound to. The direction is the opposite
 * of the view's isLiked. The request carries a source tag derived from viewType and a LikeCallback
 * that updates the view on success. In choose mode the tap toggles selection instead.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.manager.UserLikeManager;

class LikeClickListener implements View.OnClickListener {
    final DynamicItemView itemView;
    final TopicListBean.DataBean.ListBean bean;

    public void onClick(View v) {
        if (itemView.chooseMode) {
            itemView.toggleSelect(bean.getId(), v);
            return;
        }
        // viewTypes not listed below send an empty tag, and 12 and 20 send the same tag.
        String si = "";
        if (itemView.viewType == 0) {
            si = "home";
        } else if (itemView.viewType == 1) {
            si = "topic_home";
        } else if (itemView.viewType == 2) {
            si = "topic_search_result";
        } else if (itemView.viewType == 11) {
            si = "topic_home_focus";
        } else if (itemView.viewType == 13) {
            si = "topic_home_cagtegory";
        } else if (itemView.viewType == 16) {
            si = "topic_collection";
        } else if (itemView.viewType == 14) {
            si = "character_detail";
        } else if (itemView.viewType == 3) {
            si = "game_detail";
        } else if (itemView.viewType == 4) {
            si = "me_topic";
        } else if (itemView.viewType == 5) {
            si = "me_topic_collect";
        } else if (itemView.viewType == 6) {
            si = "user_topic";
        } else if (itemView.viewType == 7) {
            si = "user_collect";
        } else if (itemView.viewType == 8) {
            si = "topic_theme_detail";
        } else if (itemView.viewType == 9) {
            si = "topic_add_theme";
        } else if (itemView.viewType == 10) {
            si = "me_message";
        } else if (itemView.viewType == 12) {
            si = "topic_detail";
        } else if (itemView.viewType == 20) {
            si = "topic_detail";
        }
        boolean isLike = !itemView.isLiked;
        // The redraw runnable is created on the first like tap and reused by the view afterward.
        // LikeUpdateRunnable posts it after a successful request.
        if (itemView.likeRunnable == null) {
            itemView.likeRunnable = new LikeStateRunnable(this);
        }
        UserLikeManager.getInstance().userLike(si, itemView.activity, 1, isLike,
                bean.getId(), new LikeCallback(this, isLike));
    }

    LikeClickListener(DynamicItemView itemView, TopicListBean.DataBean.ListBean bean) {
        this.itemView = itemView;
        this.bean = bean;
    }
}
