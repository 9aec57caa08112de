/*
 * Starts a like toggle for the topic when the like control in the comment popup is tapped. Without
 * a network it only shows a toast. Otherwise, if the topic is loaded, it asks UserLikeManager for
 * the opposite of the current like state and passes a CommentLikeCallback that carries that
 * requested state.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class CommentLikeClickListener implements View.OnClickListener {
    final VideoDynamicDetailFragment.CommentPopView popView;

    CommentLikeClickListener(VideoDynamicDetailFragment.CommentPopView popView) {
        this.popView = popView;
    }

    @Override
    public void onClick(View v) {
        if (NetWorkUtils.getNetWorkType(popView.getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(popView.fragment.getString(R.string.no_network_connection_ple_1));
            return;
        }
        // A null topic makes the tap do nothing, because the requested state is derived from the
        // topic.
        if (popView.fragment.topic != null) {
            boolean like = !popView.fragment.topic.isLike();
            UserLikeManager.getInstance().userLike("topic_detail", popView.fragment.getActivity(), 1, like, popView.fragment.topicId,
                    new CommentLikeCallback(CommentLikeClickListener.this, like));
        }
    }
}
