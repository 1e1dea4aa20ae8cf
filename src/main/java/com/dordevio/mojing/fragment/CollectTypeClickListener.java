/*
 * Maps a click on one of the three collect-type rows to the type string "1", "2" or "3" and passes
 * it to the fragment's listener; clicks on any other view id are ignored.
 */
package com.dordevio.mojing.fragment;

import android.view.View;

import com.dordevio.mojing.R;

class CollectTypeClickListener implements View.OnClickListener {
    final SearchCollectStaticFragment fragment;

    CollectTypeClickListener(SearchCollectStaticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_type_one:
                fragment.listener.onClick("1");
                break;
            case R.id.collect_type_two:
                fragment.listener.onClick("2");
                break;
            case R.id.collect_type_three:
                fragment.listener.onClick("3");
                break;
        }
    }
}
