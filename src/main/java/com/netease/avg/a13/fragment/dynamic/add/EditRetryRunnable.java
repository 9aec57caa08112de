/*
 * Posted on the fragment's handler when an edit reply asks for a captcha. It re-enables
 * publishing, and only while the fragment is attached and has a captcha manager does it register
 * the edit retry listener and start the captcha.
 */
package com.netease.avg.a13.fragment.dynamic.add;

class EditRetryRunnable implements Runnable {
    final EditTopicCallback callback;

    EditRetryRunnable(EditTopicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.resetPublishState();
        if (callback.owner.captchaManager != null && callback.owner.isAdded()) {
            callback.owner.captchaManager.setDoAgainListener(new EditCaptchaRetryListener(this));
            callback.owner.captchaManager.startCaptcha();
        }
    }
}
