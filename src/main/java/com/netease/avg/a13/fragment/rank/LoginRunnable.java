/*
 * Deferred reservation action: when run, it toggles the reservation of the game held by the given
 * click listener, through that listener's row holder.
 */
package com.netease.avg.a13.fragment.rank;

class LoginRunnable implements Runnable {
    final ReserveClickListener clickListener;

    LoginRunnable(ReserveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.itemHolder.reserveGame(clickListener.bean);
    }
}
