/*
 * Toggles audio for one list position. If the fragment's playingIndex already equals that
 * position, it clears the index to -1, resets the buttons and pauses the shared player. Otherwise
 * it animates the icon, records the position and plays that entry's audio URL.
 */
package com.netease.avg.a13.fragment.game;

import com.netease.avg.a13.manager.A13AudioPlayManager;

class AudioPlayRunnable implements Runnable {
    final AudioPlayClickListener clickListener;

    @Override
    public void run() {
        // Any exception, such as an out-of-range position in list.get, is swallowed, so a failed
        // toggle shows no error.
        try {
            // Tapping the same position twice in a row plays on the first tap and pauses on the
            // second, since -1 never matches a real index.
            if (clickListener.holder.fragment.playingIndex == clickListener.position) {
                clickListener.holder.fragment.playingIndex = -1;
                clickListener.holder.fragment.resetPlayButtons();
                A13AudioPlayManager.getInstance(clickListener.holder.fragment.weakHandler).pause();
            } else {
                clickListener.icon.setImageDrawable(clickListener.holder.fragment.musicAnimation);
                clickListener.holder.fragment.musicAnimation.start();
                clickListener.holder.fragment.playingIndex = clickListener.position;
                A13AudioPlayManager.getInstance(clickListener.holder.fragment.weakHandler)
                        .playUrl(clickListener.holder.fragment.getActivity(), clickListener.list.get(clickListener.position).getAudio());
            }
        } catch (Exception e) {
            /* IGNORED */
        }
    }

    AudioPlayRunnable(final AudioPlayClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
