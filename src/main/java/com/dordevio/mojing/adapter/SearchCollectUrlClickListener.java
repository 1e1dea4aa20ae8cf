/*
 * When a goods item's action area is tapped, passes the item's stored url to
 * SearchCollectAdapter.loadGoodsDetail, which starts the goods-detail request.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.Collect;

class SearchCollectUrlClickListener implements View.OnClickListener {

    final SearchCollectAdapter adapter;

    final Collect collect;

    SearchCollectUrlClickListener(SearchCollectAdapter adapter, Collect collect) {
        super();
        this.adapter = adapter;
        this.collect = collect;
    }

    @Override
    public void onClick(View view) {
        adapter.loadGoodsDetail(collect.getUrl());
    }
}
