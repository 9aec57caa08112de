/*
 * Starts a favorite toggle for the topic when the favorite control in the comment popup is tapped.
 * With no network it only shows a toast. Otherwise it asks UserCollectManager for the opposite of
 * the topic's current favorite state and hands the result to a CommentCollectCallback.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

class CommentCollectClickListener implements View.OnClickListener {
    final VideoDynamicDetailFragment.CommentPopView popView;

    CommentCollectClickListener(VideoDynamicDetailFragment.CommentPopView popView) {
        this.popView = popView;
    }

    @Override
    public void onClick(View v) {
        if (NetWorkUtils.getNetWorkType(popView.getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(popView.fragment.getString(R.string.no_network_connection_ple_1));
            return;
        }
        // The requested state is the inverse of the current one, so an already favorited topic
        // yields false, an unfavorite request; topic is dereferenced here and must be non-null.
        boolean favorite = !popView.fragment.topic.isFavorite();
        UserCollectManager.getInstance().userCollect("topic_detail", popView.fragment.getActivity(), 1, favorite,
                popView.fragment.topicId, new CommentCollectCallback(CommentCollectClickListener.this, favorite));
    }
}
