/*
 * Sends a like or unlike request for the bound topic through UserLikeManager. The result goes to a
 * TopicLikeResultListener that carries the state this click requested.
 */
package com.netease.avg.a13.common.view;

import android.view.View;

import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.manager.UserLikeManager;

/**
 * Toggles the like. The target is the opposite of item.liked, not of the bean.
 */
class TopicLikeClickListener implements View.OnClickListener {
    final GameTopicItem item;
    final TopicListBean.DataBean.ListBean bean;

    TopicLikeClickListener(GameTopicItem item, TopicListBean.DataBean.ListBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // Captured now and handed to the result listener, so the result is judged against the
        // state this click asked for.
        final boolean targetLiked = !item.liked;
        // The refresher is created once per item and keeps the listener from the first click.
        if (item.likeRunnable == null) {
            item.likeRunnable = new LikeStateRefresher(this);

        }
        UserLikeManager.getInstance().userLike("game_detail", item.activity, 1, targetLiked,
                bean.getId(), new TopicLikeResultListener(this, targetLiked));
    }
}
