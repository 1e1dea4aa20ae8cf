/*
 * Toggles a text item between full display and three lines, keeping the state in the item's url
 * field. "0" means collapsed and switches to expanded, stored as "1". Any other value, including
 * null, switches back to collapsed.
 */
package com.dordevio.mojing.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dordevio.mojing.model.Collect;

class SearchCollectExpandListener implements View.OnClickListener {

    final SearchCollectAdapter adapter;

    final Collect collect;

    final SearchCollectViewHolder holder;

    SearchCollectExpandListener(SearchCollectAdapter adapter, Collect collect, SearchCollectViewHolder holder) {
        super();
        this.adapter = adapter;
        this.collect = collect;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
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
