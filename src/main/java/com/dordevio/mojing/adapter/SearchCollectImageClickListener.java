/*
 * Opens an image item's full picture in ShowImageActivity, building the address from the base URL
 * and the item's content the same way getView does for the thumbnail.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.activity.ShowImageActivity;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.model.Collect;

class SearchCollectImageClickListener implements View.OnClickListener {

    final SearchCollectAdapter adapter;

    final Collect collect;

    SearchCollectImageClickListener(SearchCollectAdapter adapter, Collect collect) {
        this.adapter = adapter;
        this.collect = collect;
    }

    @Override
    public void onClick(View v) {
        ShowImageActivity.start(adapter.context, AppConfig.IMAGE_BASE_URL + collect.getContent());
    }
}
