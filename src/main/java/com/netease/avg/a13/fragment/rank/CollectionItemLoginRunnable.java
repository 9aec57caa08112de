/*
 * Defers the collect action so it can be handed to LoginManager.loginIn, and calls the listener's
 * holder with the listener's bean when run.
 */
package com.netease.avg.a13.fragment.rank;

class CollectionItemLoginRunnable implements Runnable {
    final CollectionItemClickListener listener;

    CollectionItemLoginRunnable(CollectionItemClickListener collectionItemClickListener) {
        listener = collectionItemClickListener;
    }

    @Override
    public void run() {
        CollectionRankListFragment.CollectionItemHolder holder = listener.itemHolder;
        holder.onCollectClick(listener.bean);
    }
}
