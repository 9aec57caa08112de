/*
 * Runs on the fragment's handler after a banner response and applies its callback's layout mode to
 * that callback's fragment.
 */
package com.netease.avg.a13.fragment.my;

class LayoutModeRunnable implements Runnable {
    final BannerResponseCallback callback;

    LayoutModeRunnable(BannerResponseCallback bannerResponseCallback) {
        this.callback = bannerResponseCallback;
    }

    @Override
    public void run() {
        int i = this.callback.layoutMode;
        this.callback.fragment.applyLayoutMode(i);

    }
}
