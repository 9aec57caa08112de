/*
 * Runs on the publisher's handler after a captcha-required reply to a new topic. It re-arms submit
 * first. Then, only while a captcha manager exists and the fragment is still added, it registers a
 * PublishRetryListener for this payload and starts the captcha.
 */
package com.netease.avg.a13.fragment.dynamic.add;

class PublishRetryRunnable implements Runnable {

    final PublishCallback callback;

    PublishRetryRunnable(PublishCallback publishCallback) {
        callback = publishCallback;
    }

    @Override
    public void run() {
        callback.publisher.resetSubmit();
        if (callback.publisher.captchaManager != null && callback.publisher.isFragmentAdded()) {
            callback.publisher.captchaManager.setDoAgainListener(new PublishRetryListener(this));
            callback.publisher.captchaManager.startCaptcha();
        }
    }
}
