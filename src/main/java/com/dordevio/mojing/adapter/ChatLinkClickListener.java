/*
 * On a tap on a linked product message, asks the ChatMessageAdapter to fetch goods for that
 * product's url, captured when the listener was made.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

class ChatLinkClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatProduct product;

  ChatLinkClickListener(ChatMessageAdapter chatMessageAdapter, ChatProduct chatProduct) {
    this.adapter = chatMessageAdapter;
    this.product = chatProduct;
  }

  @Override
  public void onClick(View v) {
    this.adapter.fetchGoods(this.product.getUrl());
  }
}
