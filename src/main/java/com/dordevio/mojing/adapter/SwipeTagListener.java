/*
 * Records whether an address row's swipe menu is open by setting the AddressAdapter's listView tag
 * to TAG_OPEN or TAG_CLOSE.
 */
package com.dordevio.mojing.adapter;

import com.daimajia.swipe.SwipeLayout;

class SwipeTagListener extends com.daimajia.swipe.SimpleSwipeListener {
  final AddressAdapter holder;

  SwipeTagListener(AddressAdapter addressAdapter) {
    this.holder = addressAdapter;
  }

  @Override
  public void onOpen(SwipeLayout layout) {
    this.holder.listView.setTag("TAG_OPEN");
  }

  @Override
  public void onClose(SwipeLayout layout) {
    this.holder.listView.setTag("TAG_CLOSE");
  }
}
