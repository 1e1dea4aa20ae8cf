/*
 * Requests the next page when the action list is scrolled to its end. It reuses the fragment's
 * current class id and sort, sending the sort as a string such as "0" or "1", with the page set
 * one past the last loaded.
 */
package com.dordevio.mojing.fragment;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

/**
 * loadmore的回调函数
 */
class ActionLoadMoreHandler implements LoadMoreHandler {
    final ActionFragment fragment;

    ActionLoadMoreHandler(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        fragment.loadActions(fragment.context, fragment.classId, String.valueOf(fragment.sort), fragment.page + 1);
    }
}
