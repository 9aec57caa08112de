/*
 * Receives the result of the follow request started by TopicDetailFragment.toggleFollow. On
 * success it hands a FollowUiUpdateRunnable to the activity's UI thread, unless the fragment has
 * left its activity. On failure it toasts the message it was given.
 */
package com.netease.avg.a13.fragment.dynamic;

import com.netease.avg.a13.bean.ThemeTopicDetailBean;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class FollowResultListener implements UserLikeManager.UserLikeManagerListener {

    final TopicDetailFragment fragment;

    final ThemeTopicDetailBean bean;

    FollowResultListener(TopicDetailFragment fragment, ThemeTopicDetailBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void success(String msg) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new FollowUiUpdateRunnable(this));
    }

    @Override
    public void fail(String msg) {
        ToastUtil.getInstance().toast(msg);
    }
}
