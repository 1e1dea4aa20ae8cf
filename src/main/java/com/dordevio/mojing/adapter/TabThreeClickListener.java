/*
 * When tapped, calls the adapter's resetTabs on this row's holder, then gives tab3 the tag_bg
 * background and tag_color text. It then sends tag value 3 with the product's kid, the captured
 * view and the row position.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.ChatProduct;

class TabThreeClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatViewHolder holder;
  final ChatProduct product;
  final View view;
  final int position;
  
  TabThreeClickListener(ChatMessageAdapter adapter,
                        ChatViewHolder holder,
                        ChatProduct product,
                        View view, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.product = product;
    this.view = view;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    // resetTabs runs first, so the highlight set on the next lines is the last style applied to
    // tab3.
    adapter.resetTabs(holder);
    holder.tab3.setBackground(adapter.context.getResources().getDrawable(R.drawable.tag_bg));
    holder.tab3.setTextColor(adapter.context.getResources().getColor(R.color.tag_color));
    // view and position are the values captured when the row was bound, not the tab that was
    // tapped.
    adapter.sendEvaluate(product.getKid(), 3, view, position);
  }
}
