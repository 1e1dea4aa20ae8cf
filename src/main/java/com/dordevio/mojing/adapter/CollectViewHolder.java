/*
 * Caches one collect row's views. Fields the row's layout lacks stay null.
 */
package com.dordevio.mojing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CollectViewHolder {
  final CollectAdapter adapter;
  
  ImageView image;
  TextView time;
  TextView content;
  View divider;
  LinearLayout extraLayout;
  
  CollectViewHolder(CollectAdapter adapter) {
    this.adapter = adapter;
  }
}
