/*
 * Runnable posted by BrandLoadMoreHandler that loads brands for the fragment's current page value
 * and then marks load-more as finished, with more still to come.
 */
package com.dordevio.mojing.fragment;

class BrandLoadMoreTask implements Runnable {
    final BrandLoadMoreHandler handler;

    BrandLoadMoreTask(BrandLoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.loadBrands(handler.fragment.getActivity(), handler.fragment.page);
        //数据加载未完全结束
        handler.fragment.loadMoreContainer.loadMoreFinish(false, true);
    }
}
