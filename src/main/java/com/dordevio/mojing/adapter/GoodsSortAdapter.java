/*
 * Shows goods categories with a name and an icon, and colors the name with the tab color when the
 * category's own select flag is set. selectedPosition is a separate index that callers read and
 * write. convert does not consult it, so the highlight follows the items' flags.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.base.BaseListAdapter;
import com.dordevio.mojing.adapter.base.ViewHolder;
import com.dordevio.mojing.model.GoodsSort;
import com.dordevio.mojing.util.ImageUtil;

import java.util.List;

public class GoodsSortAdapter extends BaseListAdapter<GoodsSort> {

    /** 选中的类别位置，-1 为未选 */
    private int selectedPosition = -1;

    public GoodsSortAdapter(Context context, List<GoodsSort> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GoodsSort goodsSort, int position) {
        holder.setText(R.id.tv_sort_name, goodsSort.getName());

        ImageUtil.displayImage(goodsSort.getIcon1(), (ImageView) holder.findView(R.id.iv_goods));
        // Both branches set a color because a reused row may still carry the other color.
        if (goodsSort.isSelect()) {
            ((TextView) holder.findView(R.id.tv_sort_name)).setTextColor(context.getResources().getColor(
                    R.color.text_tab));
        } else {
            ((TextView) holder.findView(R.id.tv_sort_name)).setTextColor(context.getResources().getColor(
                    R.color.text_default));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
