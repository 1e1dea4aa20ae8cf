/*
 * Keeps one entry in the first guide wheel marked as selected and copies its number into
 * selectedValue.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.widget.wheelview.TosAdapterView;

class GuideFirstSpinnerListener implements TosAdapterView.OnItemSelectedListener {
	final GuideFirstActivity activity;

	GuideFirstSpinnerListener(GuideFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		// Clearing every flag first drops the previous choice; for example, moving from position 2
		// to 5 clears 2 and then sets 5.
		for (int i = 0; i < this.activity.textInfos.size(); i++)
			if (this.activity.textInfos.get(i).ismIsSelected())
				this.activity.textInfos.get(i).setmIsSelected(false);

		this.activity.textInfos.get(position).setmIsSelected(true);
		// The entry text must parse as an int, or parseInt throws NumberFormatException.
		this.activity.selectedValue = Integer.parseInt(this.activity.textInfos.get(position).getmText());
		LogUtils.logDebug("GuideFirstActivity", String.valueOf(this.activity.selectedValue));
		// Redraws the wheel so the changed flags become visible.
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
	}
}
