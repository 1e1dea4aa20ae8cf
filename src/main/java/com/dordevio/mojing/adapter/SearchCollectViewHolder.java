/*
 * Caches a collect row's views: image rows fill icon, text rows fill content, and goods rows fill
 * icon, content and actionArea. time and container are filled for every type.
 */
package com.dordevio.mojing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchCollectViewHolder {

    View container;

    ImageView icon;

    TextView time, content;

    LinearLayout actionArea;

    final SearchCollectAdapter adapter;

    SearchCollectViewHolder(SearchCollectAdapter adapter) {
        this.adapter = adapter;
    }

}
