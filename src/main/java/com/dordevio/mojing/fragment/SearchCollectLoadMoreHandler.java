/*
 * Load-more callback for the collection search list. Reaching the end of the list calls the
 * fragment's requestCollects, which takes no page argument, so any paging state lives in the
 * fragment.
 */
package com.dordevio.mojing.fragment;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

/**
 * loadmore的回调函数
 */
class SearchCollectLoadMoreHandler implements LoadMoreHandler {
    final SearchCollectActionFragment fragment;

    SearchCollectLoadMoreHandler(SearchCollectActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        fragment.requestCollects();
    }
}
