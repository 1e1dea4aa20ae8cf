/*
 * Hands the tapped chat product to the adapter's productSelectedListener; when no listener is set,
 * the tap is ignored. The product is the one captured when the row was bound, not one looked up by
 * position at tap time.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

class ProductSendListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;

  ProductSendListener(ChatMessageAdapter chatMessageAdapter, ChatProduct chatProduct) {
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
