// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player that no registry serves
// with its native decoders. Playback events of one player.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares only two events, unlike the library's VideoAllCallBack, which has many more, such as
 * clicks and full-screen changes.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
