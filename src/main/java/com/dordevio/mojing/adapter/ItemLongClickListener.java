/*
 * On a long press, reads the pressed view's position on screen and asks the chat adapter to show a
 * popup 110 pixels above it, passing along the anchor, row position and type.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
  final ChatMessageAdapter adapter;
  int position;
  View anchor;
  int type;
  
  public ItemLongClickListener(
           ChatMessageAdapter adapter, View anchor, 
           int position, int type) {
    this.adapter = adapter;
    this.position = position;
    this.anchor = anchor;
    this.type = type;
  }
  
  @Override
  public boolean onLongClick(View v) {
    int[] location = new int[2];
    v.getLocationOnScreen(location);
    int x = location[0];
    int y = location[1];
    adapter.showPopup(v, x, y - 110, anchor, position, type);
    // Returning true consumes the long press.
    return true;
  }
}
