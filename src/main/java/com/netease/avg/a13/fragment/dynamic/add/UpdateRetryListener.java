/*
 * Captcha completion hook for an edit. When A13CaptchaManager calls doAgain, it repeats
 * updateTopic with the payload stored in the runnable's UpdateCallback, and updateTopic then
 * attaches the captcha manager's fresh validate value.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import com.netease.avg.a13.manager.A13CaptchaManager;

class UpdateRetryListener implements A13CaptchaManager.DoAgainListener {

    private final UpdateRetryRunnable updateRetryRunnable;

    UpdateRetryListener(UpdateRetryRunnable updateRetryRunnable) {
        this.updateRetryRunnable = updateRetryRunnable;
    }

    @Override
    public void doAgain() {
        UpdateCallback uc = updateRetryRunnable.callback;
        uc.publisher.updateTopic(uc.title, uc.content,
                uc.contentAbstract, uc.imageInfo, uc.videoInfo, uc.audioInfo);
    }
}
