/*
 * Receives double clicks from a brand row's SwipeLayout; the handler body is empty, so a double
 * click does nothing.
 */
package com.dordevio.mojing.adapter;

import com.daimajia.swipe.SwipeLayout;

class BrandDoubleClickListener implements SwipeLayout.DoubleClickListener {
  final BrandSwipeAdapter adapter;

  BrandDoubleClickListener(BrandSwipeAdapter brandSwipeAdapter) {
    this.adapter = brandSwipeAdapter;
  }

  @Override
  public void onDoubleClick(SwipeLayout layout, boolean surface) {
  }
}
