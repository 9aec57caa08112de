/*
 * After a captcha succeeds, sends the edit again through updateTopic with the title, content,
 * tags, cover, video JSON and extra info captured by the EditTopicCallback behind this runnable.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import com.netease.avg.a13.manager.A13CaptchaManager;

class EditCaptchaRetryListener implements A13CaptchaManager.DoAgainListener {
    final EditRetryRunnable runnable;

    EditCaptchaRetryListener(EditRetryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doAgain() {
        runnable.callback.owner.updateTopic(runnable.callback.title, runnable.callback.content
                , runnable.callback.tags, runnable.callback.coverUrl, runnable.callback.videoJson, runnable.callback.extraInfo);
    }
}
