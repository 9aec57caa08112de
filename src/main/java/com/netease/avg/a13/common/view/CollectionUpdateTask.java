/*
 * Runs on the UI thread after a collection load. It applies the selection requested in
 * loadCollections and pushes the new list into an open popup.
 */
package com.netease.avg.a13.common.view;

import com.netease.avg.a13.bean.MyCollectionListBean;

class CollectionUpdateTask implements Runnable {
    final CollectionLoadCallback loadCallback;
    final MyCollectionListBean bean;

    @Override
    public void run() {
        try {
            if (loadCallback.selectFirst) {
                // An empty list makes get(0) throw, and the catch skips the rest of the update.
                loadCallback.entryView.setSelectCollectionBean(bean.getData().getList().get(0));
            }
            // Runs after the first-item pick, so a matching id wins; with no match the earlier
            // selection stays.
            if (loadCallback.selectedId > 0 && loadCallback.entryView.collectionList != null) {
                for (MyCollectionListBean.DataBean.ListBean listBean : loadCallback.entryView.collectionList) {
                    if (listBean != null && loadCallback.selectedId == listBean.getId()) {
                        loadCallback.entryView.setSelectCollectionBean(listBean);
                        break;
                    }
                }
            }
            if (loadCallback.entryView.collectionListView != null) {
                // refresh is false, so the rows are added to those the list view already holds.
                loadCallback.entryView.collectionListView.appendCollections(loadCallback.entryView.collectionList, false);
            }
        } catch (Exception e) {

        }
    }

    CollectionUpdateTask(CollectionLoadCallback collectionLoadCallback, MyCollectionListBean myCollectionListBean) {
        this.loadCallback = collectionLoadCallback;
        this.bean = myCollectionListBean;
    }
}
