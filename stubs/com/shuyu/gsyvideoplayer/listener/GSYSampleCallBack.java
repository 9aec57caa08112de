// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player that no registry serves
// with its native decoders. A VideoAllCallBack that does nothing; override what is needed.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }
}
