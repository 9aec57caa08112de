/*
 * Receives the result of the follow request. On success it switches to the UI thread through the
 * fragment's activity to run StudioFocusUpdateRunnable, skipping this if the fragment has no
 * activity. On failure it only shows the message. wasFocused carries the follow state from before
 * the tap.
 */
package com.netease.avg.a13.fragment.game;

import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.ToastUtil;

class StudioFocusResultListener implements UserLikeManager.UserLikeManagerListener {
    final StudioFocusClickListener clickListener;
    final boolean wasFocused;

    @Override
    public void success(String message) {
        if (clickListener.holder.fragment.getActivity() != null) {
            clickListener.holder.fragment.getActivity().runOnUiThread(new StudioFocusUpdateRunnable(this));
        }
    }

    StudioFocusResultListener(final StudioFocusClickListener clickListener, final boolean wasFocused) {
        this.clickListener = clickListener;
        this.wasFocused = wasFocused;
    }

    @Override
    public void fail(String message) {
        ToastUtil.getInstance().toast(message);
    }
}
