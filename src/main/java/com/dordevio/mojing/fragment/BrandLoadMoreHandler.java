/*
 * When the brand list is scrolled to its end, this waits one second through the fragment's handler
 * and then runs a BrandLoadMoreTask tied to this handler.
 */
package com.dordevio.mojing.fragment;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class BrandLoadMoreHandler implements LoadMoreHandler {
    final BrandFragment fragment;

    BrandLoadMoreHandler(BrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        fragment.handler.postDelayed(new BrandLoadMoreTask(this), 1000);
    }
}
