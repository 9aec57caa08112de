/*
 * Receives the recommendation list for GameCollectFragment, together with the favorites page,
 * offset and favorited id that triggered the fetch, so that page can be shown alongside it.
 * Success posts a RecommendRunnable to the handler. Success and failure both clear
 * loadingFavoritePage and set recommendLoaded.
 */
package com.netease.avg.a13.fragment.my;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.CollectGameBaen;
import com.netease.avg.a13.bean.GameCollectRecommendBean;

import app.media.UserSession;
import com.netease.a13.base.net.ResultCallback;

class RecommendCallback extends ResultCallback<GameCollectRecommendBean> {
	final GameCollectFragment fragment;
	final CollectGameBaen baen;
	final long offset;
	final long id;

	@Override
	public void onResponse(GameCollectRecommendBean response) {
		if (response != null && response.getData() != null && response.getData().getList() != null && fragment
				.recommendList != null && fragment.handler != null) {
			// In teen mode the list is emptied rather than dropped, so the runnable still runs and
			// shows the pending favorites page.
			if (UserSession.teenMode > 0) {
				response.getData().getList().clear();
			}
			fragment.handler.post(new RecommendRunnable(this, response));
		}
		fragment.loadingFavoritePage = false;
		fragment.recommendLoaded = true;
	}

	@Override
	public void onFailure(String msg) {
		if (!TextInfoUtil.hasLogin()) {
			fragment.clearNewLoadingView();
		}
		fragment.loadingFavoritePage = false;
		fragment.recommendLoaded = true;
	}

	RecommendCallback(GameCollectFragment fragment, CollectGameBaen response, long offset, long
			favoriteBizId) {
		this.fragment = fragment;
		baen = response;
		this.offset = offset;
		id = favoriteBizId;
	}
}
