/*
 * When tapped, hands the bound product to the adapter's productSelectedListener. The listener is
 * read at click time, so one set later still takes effect, and the tap does nothing while it is
 * null.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

class ProductSelectClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;
  
  ProductSelectClickListener(ChatMessageAdapter adapter,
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
