/*
 * Handles a tap on a character audio button in the game detail header. It resets all play buttons,
 * then runs AudioPlayRunnable on the fragment's handler after 100 ms, and that runnable toggles
 * playback for this position using the captured icon and list.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.ImageView;

import com.netease.avg.a13.bean.GameMainPersonBean;

import java.util.List;

class AudioPlayClickListener implements View.OnClickListener {
    final GameDetailBottomFragment.HeaderViewHolder holder;
    final int position;
    final ImageView icon;
    final List<GameMainPersonBean.DataBean.ListBean> list;

    @Override
    public void onClick(View v) {
        holder.fragment.resetPlayButtons();
        holder.fragment.handler.postDelayed(new AudioPlayRunnable(this), 100);
    }

    AudioPlayClickListener(final GameDetailBottomFragment.HeaderViewHolder holder, final int position, final ImageView icon, final List<GameMainPersonBean.DataBean.ListBean> list) {
        this.holder = holder;
        this.position = position;
        this.icon = icon;
        this.list = list;
    }
}
