/*
 * Calls resetTabs on the holder first, so the highlight given to tab1 afterwards is the last style
 * applied. Unlike the other tab listeners, the constructor takes view and position before product.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.ChatProduct;

/**
 * Highlights the first tag tab and submits tag 1 for the product's kid at this row position.
 */
class TabOneClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatViewHolder holder;
  final View view;
  final int position;
  final ChatProduct product;
  
  TabOneClickListener(ChatMessageAdapter adapter,
                      ChatViewHolder holder,
                      View view, int position,
                      ChatProduct product) {
    this.adapter = adapter;
    this.holder = holder;
    this.view = view;
    this.position = position;
    this.product = product;
  }
  
  @Override
  public void onClick(View v) {
    adapter.resetTabs(holder);
    holder.tab1.setBackground(adapter.context.getResources().getDrawable(R.drawable.tag_bg));
    holder.tab1.setTextColor(adapter.context.getResources().getColor(R.color.tag_color));
    
    // view and position come from when the row was bound, not from the tapped tab v.
    adapter.sendEvaluate(product.getKid(), 1, view, position);
  }
}
