/*
 * Item click listener tied to a brand search fragment. Its click method takes no action, so
 * tapping a row does nothing through this listener.
 */
package com.dordevio.mojing.fragment;

import android.view.View;
import android.widget.AdapterView;

class SearchBrandItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBrandActionFragment fragment;

    SearchBrandItemClickListener(SearchBrandActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
