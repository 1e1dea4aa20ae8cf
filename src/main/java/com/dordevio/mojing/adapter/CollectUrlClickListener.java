/*
 * When a link collect is tapped, passes its url to the adapter's requestGoodsInfo. The dialog and
 * navigation then come from CollectShareHandler.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.Collect;

class CollectUrlClickListener implements View.OnClickListener {
  final CollectAdapter adapter;
  final Collect collect;
  
  CollectUrlClickListener(CollectAdapter adapter,
                          Collect collect) {
    this.adapter = adapter;
    this.collect = collect;
  }
  
  @Override
  public void onClick(View v) {
    adapter.requestGoodsInfo(collect.getUrl());
  }
}
