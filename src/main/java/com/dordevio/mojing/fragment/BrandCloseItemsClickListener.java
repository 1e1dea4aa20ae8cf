/*
 * Click listener that closes all open items in the brand fragment's adapter, whichever view was
 * clicked.
 */
package com.dordevio.mojing.fragment;

import android.view.View;

class BrandCloseItemsClickListener implements View.OnClickListener {
    final BrandFragment fragment;

    BrandCloseItemsClickListener(BrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter.closeAllItems();
    }
}
