/*
 * Adapter callback for a tap on a brand row's action. It asks the fragment to delete the brand at
 * that position, passing the activity as context, and then closes every open row in the adapter.
 */
package com.dordevio.mojing.fragment;

import android.view.View;

import com.dordevio.mojing.adapter.BrandItemClickCallback;
import com.dordevio.mojing.util.LogUtils;

class BrandItemClickListener implements BrandItemClickCallback{
    final BrandFragment fragment;
    BrandItemClickListener(BrandFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(View view, int position) {
        LogUtils.logDebug("BrandFragment", "position is " + position);
        fragment.deleteBrand(fragment.getActivity(), fragment.brands.get(position), position);
        fragment.adapter.closeAllItems();
    }
}
