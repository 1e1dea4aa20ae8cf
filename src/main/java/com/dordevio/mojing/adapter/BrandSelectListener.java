/*
 * Returns the tapped brand to the screen that opened the list. It puts the BrandInfo under the
 * "brand" extra, sets result code 11 and finishes. The adapter's context must be an Activity for
 * both casts to work.
 */
package com.dordevio.mojing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dordevio.mojing.model.BrandInfo;

class BrandSelectListener implements View.OnClickListener {
  final BrandAdapter adapter;
  final BrandInfo brand;

  BrandSelectListener(BrandAdapter brandAdapter, BrandInfo brandInfo) {
    this.adapter = brandAdapter;
    this.brand = brandInfo;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.putExtra("brand", this.brand);
    ((Activity) this.adapter.context).setResult(11, intent);
    ((Activity) this.adapter.context).finish();
  }
}
