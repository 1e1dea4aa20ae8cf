/*
 * Handles a pick in the goods-class popup: it moves the selected flag from the previous item to
 * the tapped one, stores that class id, resets paging and triggers a refresh before closing the
 * popup.
 */
package com.dordevio.mojing.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dordevio.mojing.model.GoodsSort;

class SortItemClickListener implements AdapterView.OnItemClickListener {

    final ActionFragment fragment;

    SortItemClickListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 其它之前选择中的置为不选中
        if (fragment.sortAdapter.getSelectedPosition() != -1) {
            fragment.goodsSorts.get(fragment.sortAdapter.getSelectedPosition())
                    .setSelect(false);
        }
        // 设置当前位置为选中
        fragment.goodsSorts.get(position).setSelect(true);
        fragment.sortAdapter.notifyDataSetChanged();
        // 设置当前位置为选中
        fragment.sortAdapter.setSelectedPosition(position);
        fragment.classId = fragment.goodsSorts.get(position).getId();
        // With page 1 the refresh replaces the list rather than appending to it.
        fragment.page = 1;
        fragment.refreshLayout.autoRefresh();
        fragment.popupWindow.dismiss();
    }
}
