/*
 * Runs on the fragment's handler after a captcha state code. It calls rescheduleCallbacks, then
 * registers a CaptchaDoAgainListener and starts the captcha, but only when a captcha manager
 * exists and the fragment is still added.
 */
package com.netease.avg.a13.fragment.game;

class CaptchaRetryRunnable implements Runnable {
    final AddCommentCallback callback;

    @Override
    public void run() {
        callback.fragment.rescheduleCallbacks();
        if (callback.fragment.captchaManager != null && callback.fragment.isAdded()) {
            callback.fragment.captchaManager.setDoAgainListener(new CaptchaDoAgainListener(this));
            callback.fragment.captchaManager.startCaptcha();
        }
    }

    CaptchaRetryRunnable(final AddCommentCallback callback) {
        this.callback = callback;
    }
}
