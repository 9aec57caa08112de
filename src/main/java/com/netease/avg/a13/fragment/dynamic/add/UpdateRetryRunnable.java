/*
 * Runs on the publisher's handler after a captcha-required reply to an edit. It re-arms submit
 * first. Then, only while a captcha manager exists and the fragment is still added, it registers
 * an UpdateRetryListener for this payload and starts the captcha.
 */
package com.netease.avg.a13.fragment.dynamic.add;

class UpdateRetryRunnable implements Runnable {

    final UpdateCallback callback;

    UpdateRetryRunnable(UpdateCallback updateCallback) {
        callback = updateCallback;
    }

    @Override
    public void run() {
        callback.publisher.resetSubmit();
        if (callback.publisher.captchaManager != null && callback.publisher.isFragmentAdded()) {
            callback.publisher.captchaManager.setDoAgainListener(new UpdateRetryListener(this));
            callback.publisher.captchaManager.startCaptcha();
        }
    }
}
