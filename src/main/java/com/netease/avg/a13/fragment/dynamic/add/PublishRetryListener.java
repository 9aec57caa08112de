/*
 * Captcha completion hook for a new topic. When A13CaptchaManager calls doAgain, it repeats
 * postNewTopic with the payload stored in the runnable's PublishCallback, and postNewTopic then
 * attaches the captcha manager's fresh validate value.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import com.netease.avg.a13.manager.A13CaptchaManager;

class PublishRetryListener implements A13CaptchaManager.DoAgainListener {

    private final PublishRetryRunnable publishRetryRunnable;

    PublishRetryListener(PublishRetryRunnable publishRetryRunnable) {
        this.publishRetryRunnable = publishRetryRunnable;
    }

    @Override
    public void doAgain() {
        PublishCallback pc = publishRetryRunnable.callback;
        pc.publisher.postNewTopic(pc.title, pc.content,
                pc.contentAbstract, pc.imageInfo, pc.videoInfo, pc.audioInfo);
    }
}
