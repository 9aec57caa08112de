/*
 * Receives one favorites page for GameCollectFragment and keeps the offset, refresh flag and
 * favorited id of the request that produced it. A first page that isn't forced branches into a
 * recommendation fetch. Otherwise the page is posted to the fragment's handler, and the list
 * refresh follows it. Each path ends by clearing loadingFavoritePage, either here or through the
 * recommendation callback, because that flag blocks further page loads.
 */
package com.netease.avg.a13.fragment.my;

import com.netease.avg.a13.bean.CollectGameBaen;
import com.netease.avg.a13.util.CommonUtil;

import app.media.UserSession;
import com.netease.a13.base.net.ResultCallback;

class FavoriteCallback extends ResultCallback<CollectGameBaen> {
	final GameCollectFragment fragment;
	final long offset;
	final boolean force;
	final long id;

	@Override
	public void onResponse(CollectGameBaen response) {
		int gameTotalSize = 0;
		if (fragment.pageOffset == 0 && response != null && response.getData() != null) {
			gameTotalSize = response.getData().getGameTotalSize();
			CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl("http://portal.example/avg-portal-api/game/favorite/v1/" + CommonUtil
					.getUserId()));
		}
		// Recommendations are chained when the total is at most 6, when the badge flag equals 1,
		// or when some recommendations already exist. RecommendCallback then shows this response
		// together with them.
		if (offset == 0 && !force && (gameTotalSize <= 6 || UserSession.messageBadge == 1 ||
				fragment.recommendSize > 0)) {
			fragment.fetchRecommendations(offset, id, response);
		} else {
			if (fragment.handler != null && fragment.refreshListRunnable != null) {
				fragment.handler.post(new FavoriteRunnable(this, response));
				fragment.deleteFinished = false;
				fragment.handler.postDelayed(fragment.refreshListRunnable, 100);
			}
			fragment.loadingFavoritePage = false;
		}
	}

	@Override
	public void onFailure(String msg) {
		fragment.onPageFailure(offset);
		fragment.showNetworkState();
		fragment.loadingFavoritePage = false;
	}

	FavoriteCallback(GameCollectFragment fragment, long offset, boolean force, long id) {
		this.fragment = fragment;
		this.offset = offset;
		this.force = force;
		this.id = id;
	}
}
