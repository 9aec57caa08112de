/*
 * Moves a like update onto the UI thread by posting LikeUiRunnable through the fragment's
 * activity; if the fragment has no activity, the update is dropped.
 */
package com.netease.avg.a13.fragment.message;

import com.netease.avg.a13.bean.MessageDataBean;

class LikeUpdateRunnable implements Runnable {

    final AtMessageFragment.MessageViewHolder holder;
    final MessageDataBean.DataBean bean;

    LikeUpdateRunnable(AtMessageFragment.MessageViewHolder h, MessageDataBean.DataBean b) {
        holder = h;
        bean = b;
    }

    @Override
    public void run() {
        if (holder.fragment.getActivity() != null) {
            holder.fragment.getActivity().runOnUiThread(new LikeUiRunnable(this));
        }
    }

}
