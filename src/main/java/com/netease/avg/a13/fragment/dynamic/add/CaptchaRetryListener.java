/*
 * After a captcha succeeds, resubmits a new topic through postTopic with the six values saved in
 * the PublishTopicCallback that the retry runnable holds, so the request repeats exactly.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import com.netease.avg.a13.manager.A13CaptchaManager;

class CaptchaRetryListener implements A13CaptchaManager.DoAgainListener {
    final RetryPostRunnable runnable;

    CaptchaRetryListener(RetryPostRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doAgain() {
        runnable.callback.owner.postTopic(runnable.callback.title, runnable.callback.content
                , runnable.callback.tags, runnable.callback.coverUrl, runnable.callback.videoJson, runnable.callback.extraInfo);
    }
}
