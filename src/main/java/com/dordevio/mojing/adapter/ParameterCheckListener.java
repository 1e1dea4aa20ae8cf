/*
 * Reacts to one attribute button in a GoodsParameterAdapter row. When checked, it colors the text
 * with the theme color, stores its attribute index as the group's selection, and notifies the
 * adapter's listener with the group's row position. When unchecked, it restores the tip color.
 */
package com.dordevio.mojing.adapter;

import android.widget.CompoundButton;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.GoodsParameter;

class ParameterCheckListener implements CompoundButton.OnCheckedChangeListener {

	final GoodsParameter	parameter;
	/**
	 * Index of the attribute within its group; groupPosition is the row index in the adapter.
	 */
	final int				position;
	final int				groupPosition;

	final GoodsParameterAdapter	adapter;

	ParameterCheckListener(GoodsParameterAdapter adapter, GoodsParameter parameter, int position, int groupPosition) {
		super();
		this.adapter = adapter;
		this.parameter = parameter;
		this.position = position;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setTextColor(adapter.context.getResources().getColor(R.color.bg_theme));
			parameter.setSelect(position);
			adapter.listener.onParameterSelected(groupPosition);
		} else {
			buttonView.setTextColor(adapter.context.getResources().getColor(R.color.text_tip));
		}
	}

}
