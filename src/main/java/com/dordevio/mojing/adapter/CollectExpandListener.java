/*
 * Toggles a text collect row between the full text and three lines ending in an ellipsis each time
 * it is tapped. The state is stored on the collect itself, so it stays with the item when rows are
 * reused.
 */
package com.dordevio.mojing.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dordevio.mojing.model.Collect;

class CollectExpandListener implements View.OnClickListener {
  final CollectAdapter adapter;
  final Collect collect;
  final CollectViewHolder holder;
  
  CollectExpandListener(CollectAdapter adapter,
                        Collect collect,
                        CollectViewHolder holder) {
    this.adapter = adapter;
    this.collect = collect;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View v) {
    // the url field doubles as the expanded/collapsed state of the text
    if ("0".equals(collect.getUrl())) {
      collect.setUrl("1");
      holder.content.setEllipsize(null);
      holder.content.setSingleLine(false);
    } else {
      collect.setUrl("0");
      holder.content.setLines(3);
      holder.content.setEllipsize(TextUtils.TruncateAt.END);
    }
  }
}
