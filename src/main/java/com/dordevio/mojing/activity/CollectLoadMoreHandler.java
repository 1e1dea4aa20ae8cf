/*
 * Loads more collected items using the current list size as the offset. With 20 items already
 * loaded, it calls loadCollectDatas(20).
 */
package com.dordevio.mojing.activity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

/**
 * @Class 加载更多
 */
class CollectLoadMoreHandler implements LoadMoreHandler {

    final CollectActivity activity;

    CollectLoadMoreHandler(CollectActivity collectActivity) {
        activity = collectActivity;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        activity.loadCollectDatas(activity.collectList.size());
    }
}
