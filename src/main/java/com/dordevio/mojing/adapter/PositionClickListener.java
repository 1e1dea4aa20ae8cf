/*
 * Reports a tap on an address row to the AddressAdapter's listener, with the position captured
 * when the row was bound.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
  final AddressAdapter holder;
  final int position;

  PositionClickListener(AddressAdapter addressAdapter, int position) {
    this.holder = addressAdapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    this.holder.listener.onItemClick(v, this.position);
  }
}
