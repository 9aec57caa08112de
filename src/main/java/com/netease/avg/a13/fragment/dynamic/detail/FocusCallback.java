/*
 * Receives the result of a follow or unfollow request on the topic's author. Success runs a
 * FocusUpdater on the UI thread through the fragment's activity, and is skipped if the activity is
 * gone. Failure shows the message passed to fail.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class FocusCallback implements UserLikeManager.UserLikeManagerListener {
    final VideoDynamicDetailFragment fragment;
    final boolean focus;

    FocusCallback(VideoDynamicDetailFragment fragment, boolean focus) {
        this.fragment = fragment;
        this.focus = focus;
    }

    @Override
    public void success(String result) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new FocusUpdater(this));
        }
    }

    @Override
    public void fail(String msg) {
        ToastUtil.getInstance().toast(msg);
    }
}
