/*
 * Caches the views of one chat list row together with the ChatMessageAdapter that owns it, so the
 * rows can be reused without repeated lookups.
 */
package com.dordevio.mojing.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChatViewHolder {
  final ChatMessageAdapter adapter;
  
  ImageView image;
  ImageView icon;
  TextView subtitle;
  TextView title;
  TextView price;
  Button action;
  View divider;
  ImageView avatar;
  TextView text;
  LinearLayout bottomLayout;
  /**
   * Each Tab click listener restyles one of tab1 to tab4, after adapter.resetTabs has been called
   * on this holder.
   */
  TextView tab1;
  TextView tab2;
  TextView tab3;
  TextView tab4;
  TextView tab5;
  RelativeLayout tagLayout;
  ImageView thumb;
  Button moreButton;
  LinearLayout priceLayout;
  LinearLayout extraLayout;
  ProgressBar progress;
  
  ChatViewHolder(ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }
}
