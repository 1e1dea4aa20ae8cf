/*
 * Receives the product picked in a chat row from the product select listeners.
 */
package com.dordevio.mojing.adapter;

import com.dordevio.mojing.model.ChatProduct;

public interface OnProductSelectedListener {
  void onProductSelected(ChatProduct product);
}
