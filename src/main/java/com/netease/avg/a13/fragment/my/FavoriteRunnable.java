/*
 * Carries a fetched favorites page onto the fragment's handler, so that onUnfavoriteResult runs
 * there with the originating request's offset and id.
 */
package com.netease.avg.a13.fragment.my;

import com.netease.avg.a13.bean.CollectGameBaen;

class FavoriteRunnable implements Runnable {
	final FavoriteCallback callback;
	final CollectGameBaen baen;

	FavoriteRunnable(FavoriteCallback callback, CollectGameBaen baen) {
		this.callback = callback;
		this.baen = baen;
	}

	@Override
	public void run() {
		callback.fragment.onUnfavoriteResult(callback.offset, callback.id, baen);
	}
}
