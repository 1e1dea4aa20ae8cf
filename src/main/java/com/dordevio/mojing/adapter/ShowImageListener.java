/*
 * Opens ShowImageActivity from the adapter's context for the image URL captured when the message
 * row was bound.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.activity.ShowImageActivity;

class ShowImageListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final String imageUrl;

  ShowImageListener(ChatMessageAdapter chatMessageAdapter, String imageUrl) {
    this.adapter = chatMessageAdapter;
    this.imageUrl = imageUrl;
  }

  @Override
  public void onClick(View v) {
    ShowImageActivity.start(this.adapter.context, this.imageUrl);
  }
}
