/*
 * When tapped, calls the adapter's resetTabs on this row's holder, then gives tab2 the tag_bg
 * background and tag_color text. It then sends tag value 2 with the product's kid, the captured
 * view and the row position.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.ChatProduct;

class TabTwoClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatViewHolder holder;
  final ChatProduct product;
  final View view;
  final int position;
  
  TabTwoClickListener(ChatMessageAdapter adapter,
                      ChatViewHolder holder,
                      ChatProduct product, View view,
                      int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.product = product;
    this.view = view;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    // resetTabs runs first, so the highlight set on the next lines is the last style applied to
    // tab2.
    adapter.resetTabs(holder);
    holder.tab2.setBackground(adapter.context.getResources().getDrawable(R.drawable.tag_bg));
    holder.tab2.setTextColor(adapter.context.getResources().getColor(R.color.tag_color));
    // view and position are the values captured when the row was bound, not the tab that was
    // tapped.
    adapter.sendEvaluate(product.getKid(), 2, view, position);
  }
}
