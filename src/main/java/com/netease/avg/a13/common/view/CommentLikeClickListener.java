/*
 * Handles a tap on a comment's like control by asking UserLikeManager to switch the like state. It
 * passes on the item view's page parameters and its context, cast to Activity. The result goes to
 * a LikeCallback built around this listener.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.view.View;

import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.manager.UserLikeManager;

class CommentLikeClickListener implements View.OnClickListener {
    /**
     * The item view supplies the page parameters and the context for the request. It is also
     * handed to the callback through this listener.
     */
    final TopicCommentItemView itemView;
    /**
     * The comment supplies its topic id, its own id and the current like flag that the request
     * inverts.
     */
    final TopicCommentBean.DataBean comment;

    CommentLikeClickListener(TopicCommentItemView itemView, TopicCommentBean.DataBean comment) {
        this.itemView = itemView;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // Requests the opposite of the current like state. The local state changes only once the
        // request succeeds. The context must be an Activity for this cast.
        UserLikeManager.getInstance().userCommentLike(itemView.pageParamBean, (Activity) itemView.getContext(), 1, !comment.isIsLike(), comment.getTopicId(), comment.getId(), new LikeCallback(this));

    }
}
