/*
 * Receives the result of a follow request fired from a recommended-user card. Success posts
 * RecommendFollowRunnable to the UI thread through the holder's fragment, but only while its
 * activity exists; failure toasts the error message.
 */
package com.netease.avg.a13.fragment.person;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class RecommendFollowCallback implements UserLikeManager.UserLikeManagerListener {
    final RecommendFollowClickListener clickListener;
    final boolean wasFollowing;

    RecommendFollowCallback(RecommendFollowClickListener clickListener, boolean wasFollowing) {
        this.clickListener = clickListener;
        this.wasFollowing = wasFollowing;
    }

    @Override
    public void success(String message) {
        if (clickListener.holder.fragment.getActivity() != null) {
            clickListener.holder.fragment.getActivity().runOnUiThread(new RecommendFollowRunnable(this));
        }
    }

    @Override
    public void fail(String errMsg) {
        ToastUtil.getInstance().toast(errMsg);
    }
}
