/*
 * Handles the result of a topic collection favorite toggle sent from a HeaderViewHolder. On
 * success it runs TopicFavoriteUpdateRunnable on the activity's UI thread; on failure it toasts
 * the returned message.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.bean.TopicCollectionBean;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class TopicFavoriteListener implements UserLikeManager.UserLikeManagerListener {
    final PicTextDynamicDetailFragment.HeaderViewHolder holder;

    /**
     * The collection entry whose isFavorite flag the update runnable flips.
     */
    final TopicCollectionBean.DataBean bean;

    @Override
    public void success(String data) {
        // Checked so that a response arriving after the fragment leaves its activity is dropped.
        if (holder.fragment.isAdded() && holder.fragment.getActivity() != null) {
            holder.fragment.getActivity().runOnUiThread(new TopicFavoriteUpdateRunnable(TopicFavoriteListener.this));
        }
    }

    TopicFavoriteListener(PicTextDynamicDetailFragment.HeaderViewHolder holder, TopicCollectionBean.DataBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void fail(String message) {
        ToastUtil.getInstance().toast(message);
    }
}
