/*
 * Wraps a ReserveClickListener so that its item's reserveGame call on its bean can be posted and
 * run later as a Runnable.
 */
package com.netease.avg.a13.fragment.home;

class ReserveClickRunnable implements Runnable {
    /**
     * If the listener's item is null when run is called, the call throws a NullPointerException.
     */
    final ReserveClickListener clickListener;
    ReserveClickRunnable(ReserveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Item and bean are read when run, not when created.
        clickListener.item.reserveGame(clickListener.bean);
    }
}
