package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

/**
 * Passes the picked product to productSelectedListener. With a null listener the tap does nothing.
 */
class ProductPickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;

  ProductPickListener(ChatMessageAdapter chatMessageAdapter, ChatProduct chatProduct) {
    this.adapter = chatMessageAdapter;
    this.product = chatProduct;
  }

  @Override
  public void onClick(View v) {
    if (this.adapter.productSelectedListener != null) {
      this.adapter.productSelectedListener.onProductSelected(this.product);
    }
  }
}
