/*
 * Forwards a tap on one swipe row to the adapter's itemClickCallback, with the row position
 * captured when the row was filled.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

class BrandClickListener implements View.OnClickListener {
  final BrandSwipeAdapter adapter;
  final int position;

  BrandClickListener(BrandSwipeAdapter brandSwipeAdapter, int position) {
    this.adapter = brandSwipeAdapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // itemClickCallback starts as null, so setItemClickCallback must run before any tap.
    this.adapter.itemClickCallback.onItemClick(v, this.position);
  }
}
