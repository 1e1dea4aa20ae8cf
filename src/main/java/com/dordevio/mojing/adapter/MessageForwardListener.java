package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

/**
 * Resends the message at position. type only chooses the content field for type 1 messages.
 */
class MessageForwardListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final int position;
  final int type;

  MessageForwardListener(ChatMessageAdapter chatMessageAdapter, int i, int i2) {
    this.adapter = chatMessageAdapter;
    this.position = i;
    this.type = i2;
  }

  @Override
  public void onClick(View v) {
    if (this.adapter.menuPopup.isShowing()) {
      this.adapter.menuPopup.dismiss();
    }
    com.c.a.a.af params = new com.c.a.a.af();
    ChatProduct product = (ChatProduct) this.adapter.messages.get(this.position);
    // Type 0 sends content. Type 1 sends web_imgurl when type is 0, or content when it is 1. Type
    // 3 sends title, image and url. Other types send nothing.
    if (product.getType() == 0) {
      params.a("content", product.getContent());
      params.a("type", 0);
      ChatMessageAdapter.sendMessage(this.adapter, params);
    } else if (product.getType() == 1) {
      if (this.type == 0) {
        params.a("content", product.getWeb_imgurl());
      } else if (this.type == 1) {
        params.a("content", product.getContent());
      }
      params.a("type", 1);
      ChatMessageAdapter.sendMessage(this.adapter, params);
    } else if (product.getType() == 3) {
      params.a("content", product.getTitle());
      params.a("image", product.getImage());
      params.a("purl", product.getUrl());
      params.a("type", 3);
      ChatMessageAdapter.sendMessage(this.adapter, params);
    }
  }
}
