package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

/**
 * Asks the adapter for goods info, passing both the product's url and its goods id.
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
    adapter.requestGoodsInfo(product.getUrl(), product.getGoods_id());
  }
}
