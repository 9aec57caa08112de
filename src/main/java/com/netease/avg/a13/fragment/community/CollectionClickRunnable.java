/*
 * Deferred favorite toggle: run() asks the listener's header holder to flip the favorite state of
 * the listener's collection, either at once or after login.
 */
package com.netease.avg.a13.fragment.community;

class CollectionClickRunnable implements Runnable {
    final CollectionClickListener listener;

    @Override
    public void run() {
        this.listener.holder.toggleCollect(this.listener.collection);
    }

    CollectionClickRunnable(CollectionClickListener listener) {
        this.listener = listener;
    }
}
