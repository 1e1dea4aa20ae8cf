package com.dordevio.mojing.adapter;

import com.loopj.android.http.RequestParams;

import android.view.View;

import com.dordevio.mojing.model.ChatProduct;

/**
 * Adds the message at position to the favourites. fromOrTo only chooses the content field for type 1 messages.
 */
class MessageCollectListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final int position;
  final int fromOrTo;

  MessageCollectListener(ChatMessageAdapter chatMessageAdapter, int position, int fromOrTo) {
    this.adapter = chatMessageAdapter;
    this.position = position;
    this.fromOrTo = fromOrTo;
  }

  @Override
  public void onClick(View v) {
    if (this.adapter.popupWindow.isShowing()) {
      this.adapter.popupWindow.dismiss();
    }
    RequestParams params = new RequestParams();
    ChatProduct product = this.adapter.products.get(this.position);
    // Type 0 sends content. Type 1 sends web_imgurl when fromOrTo is 0, or content when it is 1. Type
    // 3 sends title, image and url. Other types send nothing.
    if (product.getType() == 0) {
      params.put("content", product.getContent());
      params.put("type", 0);
      this.adapter.addCollect(params);
    } else if (product.getType() == 1) {
      if (this.fromOrTo == 0) {
        params.put("content", product.getWeb_imgurl());
      } else if (this.fromOrTo == 1) {
        params.put("content", product.getContent());
      }
      params.put("type", 1);
      this.adapter.addCollect(params);
    } else if (product.getType() == 3) {
      params.put("content", product.getTitle());
      params.put("image", product.getImage());
      params.put("purl", product.getUrl());
      params.put("type", 3);
      this.adapter.addCollect(params);
    }
  }
}
