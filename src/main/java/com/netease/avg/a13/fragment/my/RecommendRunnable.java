/*
 * Applies a recommendation response on the fragment's handler. It first shows any favorites page
 * the callback holds and schedules the list refresh. It then replaces recommendList and resets
 * both recommendation counters. Finally it chooses between the state view and the list, based on
 * the combined count of favorites and recommendations.
 */
package com.netease.avg.a13.fragment.my;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.GameCollectRecommendBean;

class RecommendRunnable implements Runnable {
	final RecommendCallback callback;
	final GameCollectRecommendBean recommend;

	RecommendRunnable(RecommendCallback callback, GameCollectRecommendBean recommend) {
		this.callback = callback;
		this.recommend = recommend;
	}

	@Override
	public void run() {
		if (!callback.fragment.isAdded() || callback.fragment.isDetached() || callback.fragment.adapter == null) {
			return;
		}
		if (callback.baen != null) {
			callback.fragment.onUnfavoriteResult(callback.offset, callback.id, callback.baen);
			callback.fragment.handler.postDelayed(callback.fragment.refreshListRunnable, 100);
		}
		callback.fragment.recommendList.clear();
		callback.fragment.recommendList.addAll(recommend.getData().getList());
		callback.fragment.recommendSize = callback.fragment.recommendList.size();
		callback.fragment.recommendCount = callback.fragment.recommendList.size();
		callback.fragment.adapter.notifyDataSetChanged();
		// State view 0 is shown when signed in and 4 when signed out. Both appear only when no
		// favorites and no recommendations remain.
		if ((callback.fragment.adapter.getDataSize() + callback.fragment.recommendCount) == 0) {
			if (TextInfoUtil.hasLogin()) {
				callback.fragment.showStateView(true, 0);
			} else {
				callback.fragment.showStateView(true, 4);
			}
		} else {
			callback.fragment.showEmptyView(false);
		}
		if (!TextInfoUtil.hasLogin()) {
			callback.fragment.clearNewLoadingView();
		}
	}
}
