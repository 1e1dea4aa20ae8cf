/*
 * On a tap, asks the ChatMessageAdapter to open order confirmation with the product's getPspec
 * value, captured when the row was bound.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

class ProductSpecListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;

  ProductSpecListener(ChatMessageAdapter chatMessageAdapter, ChatProduct chatProduct) {
    this.adapter = chatMessageAdapter;
    this.product = chatProduct;
  }

  @Override
  public void onClick(View v) {
    this.adapter.openConfirmOrder(this.product.getPspec());
  }
}
