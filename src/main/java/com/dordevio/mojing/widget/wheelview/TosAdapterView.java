/*
 * Holds the selected position for a wheel-style AdapterView and reports each accepted selection to
 * an OnItemSelectedListener. TosGallery reads selectedPosition to lay out its row and to find the
 * selected child.
 */
package com.dordevio.mojing.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * AdapterView of the wheel, telling its listener which item is selected.
 */
public abstract class TosAdapterView<T extends Adapter> extends AdapterView<T> {

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	private OnItemSelectedListener selectedListener;

	/**
	 * Package-visible for TosGallery. It stays INVALID_POSITION (-1) until the first valid
	 * setSelection.
	 */
	int selectedPosition = INVALID_POSITION;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		selectedListener = listener;
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public void setSelection(int position) {
		// Positions outside 0..count-1, or a missing adapter, are ignored with no layout and no
		// callback. With 5 items, 5 is dropped and 4 accepted.
		if (position < 0 || getAdapter() == null || position >= getAdapter().getCount()) {
			return;
		}
		selectedPosition = position;
		requestLayout();
		if (selectedListener != null) {
			selectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
		}
	}
}
