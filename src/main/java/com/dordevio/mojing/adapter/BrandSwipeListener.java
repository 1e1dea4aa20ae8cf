package com.dordevio.mojing.adapter;

import com.daimajia.swipe.SwipeLayout;

/**
 * Keeps the adapter reference. onOpen has an empty body and onClose defers to the superclass.
 */
class BrandSwipeListener extends com.daimajia.swipe.SimpleSwipeListener {
  final BrandSwipeAdapter adapter;

  BrandSwipeListener(BrandSwipeAdapter brandSwipeAdapter) {
    this.adapter = brandSwipeAdapter;
  }

  @Override
  public void onOpen(SwipeLayout layout) {
  }

  @Override
  public void onClose(SwipeLayout layout) {
      super.onClose(layout);
  }
}
