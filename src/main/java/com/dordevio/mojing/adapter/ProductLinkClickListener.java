/*
 * When tapped, passes the product's url to the chat adapter's fetchGoods. The product is fixed
 * when the listener is created.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

/**
 * Asks the adapter for goods info of the product's url.
 */
class ProductLinkClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;
  
  ProductLinkClickListener(ChatMessageAdapter adapter,
                           ChatProduct product) {
    this.adapter = adapter;
    this.product = product;
  }
  
  @Override
  public void onClick(View v) {
    adapter.fetchGoods(product.getUrl());
  }
}
