package com.dordevio.mojing.adapter;

import com.daimajia.swipe.SwipeLayout;

/**
 * Registered on every brand swipe layout. Its callback body is empty.
 */
class BrandDoubleClickListener implements com.daimajia.swipe.d {
  final BrandSwipeAdapter adapter;

  BrandDoubleClickListener(BrandSwipeAdapter brandSwipeAdapter) {
    this.adapter = brandSwipeAdapter;
  }

  @Override
  public void a(SwipeLayout layout, boolean surface) {
  }
}
