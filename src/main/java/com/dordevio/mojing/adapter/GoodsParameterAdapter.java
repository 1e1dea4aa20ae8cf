/*
 * Renders each goods parameter group as a title plus one unstyled radio button per attribute, and
 * reports the chosen attribute through OnParameterSelectListener. convert rebuilds the buttons on
 * every bind and gives each one a ParameterCheckListener. That listener records the chosen index
 * on the GoodsParameter and calls listener with the group's row position.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.widget.RadioButton;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.base.BaseListAdapter;
import com.dordevio.mojing.adapter.base.ViewHolder;
import com.dordevio.mojing.model.GoodsAttribute;
import com.dordevio.mojing.model.GoodsParameter;
import com.dordevio.mojing.widget.FlowRadioGroup;

import java.util.List;

public class GoodsParameterAdapter extends BaseListAdapter<GoodsParameter> {
    OnParameterSelectListener listener;

    public GoodsParameterAdapter(Context context, List<GoodsParameter> lists, int layoutId) {
        super(context, lists, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GoodsParameter item, int position) {
        // The group title is the type of the first attribute, so a group with an empty attribute
        // list throws here.
        holder.setText(R.id.tv_goods_parameter, item.getParameter().get(0).getType());

        // 添加类型
        FlowRadioGroup group = (FlowRadioGroup) holder.findView(R.id.frg_goods_parameter);
        // Clears the buttons left from an earlier bind of a reused row; without this they would
        // pile up.
        group.removeAllViews();

        int select = item.getSelect();
        for (int i = 0; i < item.getParameter().size(); i++) {
            final GoodsAttribute attribute = item.getParameter().get(i);
            RadioButton radio = new RadioButton(context);
            group.addView(radio);
            radio.setText(attribute.getKey());
            radio.setButtonDrawable(android.R.color.transparent);// 隐藏圆点
            radio.setPadding(20, 10, 20, 10);
            radio.setTextSize(16);
            radio.setTextColor(context.getResources().getColor(R.color.text_tip));

            // 单选按钮点击事件
            radio.setOnCheckedChangeListener(new ParameterCheckListener(this, item, i, position));

            radio.setCompoundDrawables(null, null, null, null);
            radio.setBackgroundResource(R.drawable.layout_bg_click_background);

            // The check listener is attached before this call, so checking the saved index fires
            // ParameterCheckListener during binding. For example, with select 2, button 2 turns
            // theme-colored and listener receives this position. A select outside 0..size-1 checks
            // no button.
            if (i == select) {
                radio.setChecked(true);
            }
        }
    }

    /**
     * Must be set before any row with a valid saved selection is bound, because
     * ParameterCheckListener calls it without a null check.
     */
    public void setListener(OnParameterSelectListener listener) {
        this.listener = listener;
    }

}
