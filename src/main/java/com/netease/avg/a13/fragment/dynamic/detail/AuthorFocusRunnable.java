/*
 * Applies a successful follow change to the fragment's dynamicBean, then rebinds the dynamic info
 * with the current like status on the UI thread.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

class AuthorFocusRunnable implements Runnable {
    final AuthorFocusListener listener;
    @Override
    public void run() {
        // Skipped when the fragment is detached or has no bean, so a late response touches
        // nothing.
        if (listener.fragment.isAdded() && listener.fragment.dynamicBean != null) {
            // The stored flag is the inverse of focus: focus false sets isAuthorFocus to 1, and
            // true sets it to 0.
            if (!listener.focus) {
                listener.fragment.dynamicBean.setIsAuthorFocus(1);
            } else {
                listener.fragment.dynamicBean.setIsAuthorFocus(0);
            }
            listener.fragment.bindDynamicInfo(listener.fragment.dynamicBean, listener.fragment.mLikeStatus);
        }
    }

    AuthorFocusRunnable(AuthorFocusListener listener) {
        this.listener = listener;
    }
}
