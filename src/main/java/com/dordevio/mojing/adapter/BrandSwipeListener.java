package com.dordevio.mojing.adapter;

import com.daimajia.swipe.SwipeLayout;

/**
 * Keeps the adapter reference. b has an empty body and d defers to the superclass.
 */
class BrandSwipeListener extends com.daimajia.swipe.a_2 {
  final BrandSwipeAdapter adapter;

  BrandSwipeListener(BrandSwipeAdapter brandSwipeAdapter) {
    this.adapter = brandSwipeAdapter;
  }

  @Override
  public void b(SwipeLayout layout) {
  }

  @Override
  public void d(SwipeLayout layout) {
      super.d(layout);
  }
}
