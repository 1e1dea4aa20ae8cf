/*
 * When tapped, passes the bound product to the adapter's productSelectedListener, which is read at
 * click time. The tap is ignored while that listener is null.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

class ProductSelectTapListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;
  
  ProductSelectTapListener(ChatMessageAdapter adapter,
                           ChatProduct product) {
    this.adapter = adapter;
    this.product = product;
  }
  
  @Override
  public void onClick(View v) {
    if (adapter.productSelectedListener != null) {
      adapter.productSelectedListener.onProductSelected(product);
    }
  }
}
