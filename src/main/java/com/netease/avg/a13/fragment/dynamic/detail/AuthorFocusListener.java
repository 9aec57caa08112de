/*
 * Receives the result of an author follow request for PicTextDynamicDetailFragment. On success it
 * hands an AuthorFocusRunnable to the activity's UI thread, and on failure it toasts the returned
 * message.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class AuthorFocusListener implements UserLikeManager.UserLikeManagerListener {
    final PicTextDynamicDetailFragment fragment;

    final boolean focus;

    @Override
    public void success(String data) {
        // Without an activity there is no UI thread to post to, so the success is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new AuthorFocusRunnable(AuthorFocusListener.this));
        }
    }

    AuthorFocusListener(PicTextDynamicDetailFragment fragment, boolean focus) {
        this.fragment = fragment;
        this.focus = focus;
    }

    @Override
    public void fail(String message) {
        ToastUtil.getInstance().toast(message);
    }
}
