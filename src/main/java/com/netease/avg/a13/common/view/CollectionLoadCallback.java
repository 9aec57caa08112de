/*
 * Receives the collection list for a CollectionEntryView, copies it into that view's shared
 * collectionList, and hands the UI update to CollectionUpdateTask on the activity's UI thread.
 * selectFirst and selectedId are carried through for that task.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.a13.base.net.ResultCallback;

class CollectionLoadCallback extends ResultCallback<MyCollectionListBean> {
    final CollectionEntryView entryView;
    final boolean selectFirst;
    final int selectedId;


    @Override
    public void onResponse(MyCollectionListBean myCollectionListBean) {
        // A missing body, data or list leaves the current collectionList untouched and posts no
        // update.
        if (myCollectionListBean == null || myCollectionListBean.getData() == null
            || myCollectionListBean.getData().getList() == null) {
            return;
        }
        if (entryView.collectionList != null) {
            entryView.collectionList.clear();
            entryView.collectionList.addAll(myCollectionListBean.getData().getList());
        }
        if (entryView.activity != null) {
            entryView.activity.runOnUiThread(new CollectionUpdateTask(this, myCollectionListBean));
        }
    }


    @Override
    public void onFailure(String errorMsg) {
    }

    CollectionLoadCallback(CollectionEntryView collectionEntryView, boolean selectFirst, int selectedId) {
        this.entryView = collectionEntryView;
        this.selectFirst = selectFirst;
        this.selectedId = selectedId;
    }
}
