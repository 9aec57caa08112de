/*
 * Toggles following of a post's author when the follow button is tapped. It sends UserLikeManager
 * the inverse of the bean's current follow flag and gives the old state to FollowResultListener.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.view.View;

import app.media.UserSession;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.manager.UserLikeManager;

class FollowClickListener implements View.OnClickListener {
    final TopicListBean.DataBean.ListBean bean;
    final GameTopicItem item;

    FollowClickListener(GameTopicItem item, TopicListBean.DataBean.ListBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // Tapping does nothing when the signed-in user wrote the post.
        if (UserSession.currentUser != null && UserSession.currentUser.getId() == bean.getAuthorId()) {
            return;
        }
        boolean status = bean.getIsAuthorFocus() != 0;
        UserLikeManager.getInstance().userFoucs((Activity) item.getContext(), !status, bean.getAuthorId(),
                new FollowResultListener(this, status));
    }
}
