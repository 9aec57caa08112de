/*
 * Called by the captcha manager when the post should be retried. It reposts the original comment
 * text and images held by the AddCommentCallback, then sets the fragment's lastClickTime to 1.
 */
package com.netease.avg.a13.fragment.game;

import com.netease.avg.a13.manager.A13CaptchaManager;

class CaptchaDoAgainListener implements A13CaptchaManager.DoAgainListener {
    final CaptchaRetryRunnable retryRunnable;

    @Override
    public void doAgain() {
        retryRunnable.callback.fragment.postComment(retryRunnable.callback.content, retryRunnable.callback.images);
        retryRunnable.callback.fragment.lastClickTime = 1;
    }

    CaptchaDoAgainListener(final CaptchaRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }
}
