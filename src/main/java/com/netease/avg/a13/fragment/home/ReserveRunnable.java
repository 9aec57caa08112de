/*
 * Runs the reservation toggle by calling reserveGame on the listener's owner item with the
 * listener's game.
 */
package com.netease.avg.a13.fragment.home;

class ReserveRunnable implements Runnable {

    final PlayClickListener listener;

    ReserveRunnable(PlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.reserveGame(listener.game);
    }
}
