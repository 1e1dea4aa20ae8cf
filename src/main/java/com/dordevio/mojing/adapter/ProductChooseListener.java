package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

/**
 * Passes this product to productSelectedListener when one is set. Otherwise the click is ignored.
 */
class ProductChooseListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;

  ProductChooseListener(ChatMessageAdapter chatMessageAdapter, ChatProduct chatProduct) {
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
