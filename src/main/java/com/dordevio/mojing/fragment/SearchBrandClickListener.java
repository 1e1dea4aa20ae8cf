/*
 * Two-button dialog listener for the brand search. The cancel button adds the brand at the
 * fragment's selected index, and the confirm button takes no action.
 */
package com.dordevio.mojing.fragment;

import android.view.View;

import com.dordevio.mojing.dialog.TwoButtonDialogListener;

class SearchBrandClickListener implements TwoButtonDialogListener {
    final SearchBrandActionFragment fragment;
    SearchBrandClickListener(SearchBrandActionFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onConfirm(View v) {

    }

    @Override
    public void onCancel(View v) {
        fragment.addBrand(fragment.context, fragment.brands.get(fragment.selectedIndex));
    }
}
