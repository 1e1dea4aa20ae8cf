/*
 * When an image collect is tapped, opens ShowImageActivity with the full server URL built from the
 * image path the collect holds.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.activity.ShowImageActivity;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.model.Collect;

class CollectImageClickListener implements View.OnClickListener {
  final CollectAdapter adapter;
  final Collect collect;
  
  CollectImageClickListener(CollectAdapter adapter,
                            Collect collect) {
    this.adapter = adapter;
    this.collect = collect;
  }
  
  @Override
  public void onClick(View v) {
    ShowImageActivity.start(adapter.context, 
                AppConfig.SERVER_URL + collect.getContent());
  }
}
