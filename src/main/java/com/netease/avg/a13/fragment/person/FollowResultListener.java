/*
 * Receives the result of a follow or unfollow request sent from the profile header. On success it
 * moves to the UI thread through FollowSuccessRunnable, but only while the activity exists; on
 * failure it toasts the error message.
 */
package com.netease.avg.a13.fragment.person;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class FollowResultListener implements UserLikeManager.UserLikeManagerListener {
    final PersonInfoFragment fragment;
    final boolean wasFollowing;

    @Override
    public void success(String message) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new FollowSuccessRunnable(this));
        }
    }

    FollowResultListener(PersonInfoFragment fragment, boolean wasFollowing) {
        this.fragment = fragment;
        this.wasFollowing = wasFollowing;
    }

    @Override
    public void fail(String errMsg) {
        ToastUtil.getInstance().toast(errMsg);
    }
}
