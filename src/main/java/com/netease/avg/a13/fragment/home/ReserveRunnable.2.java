package com.netease.avg.a13.fragment.home;

class ReserveRunnable implements Runnable {
    final ReserveClickListener clickListener;
    ReserveRunnable(ReserveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Item and bean are read when run, not when created.
        clickListener.item.reserveGame(clickListener.bean);
    }
}
