/*
 * Builds one child per adapter item on every layout and places them in a row so the selected child
 * is centred. A horizontal drag or tap becomes a new selection. setSelection records the position
 * and requests layout, so each touch-up leads to onLayout rebuilding and shifting the row. The
 * data observer does the same when the adapter's data change.
 */
package com.dordevio.mojing.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Horizontal wheel: the selected item stands in the middle; a drag or a tap on another item
 * selects it.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private SpinnerAdapter adapter;

	private float downX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Children are added in adapter order, so child index equals adapter position. With no
		// selection (-1), getChildAt returns null.
		return getChildAt(selectedPosition);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Every layout discards and recreates all children from the adapter, passing no
		// convertView, so no view is recycled.
		removeAllViewsInLayout();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Items without layout params get a 100 px wide, full-height slot. The measure below
			// then uses those exact sizes.
			addViewInLayout(child, i, lp != null ? lp : new LayoutParams(100, bottom - top), true);
			child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
		}
		// 选中的项在中间，其余的依次排在两边
		int center = Math.max(selectedPosition, 0);
		// Starts x at the centred item's left edge, then steps left past the items before it. In a
		// 400 px view of 100 px items with item 2 selected, x goes 150, 50, -50. Items 0..3 then
		// land at -50, 50, 150 and 250.
		int x = (right - left - getChildAt(center).getMeasuredWidth()) / 2;
		for (int i = center - 1; i >= 0; i--) {
			x -= getChildAt(i).getMeasuredWidth();
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			View selected = getSelectedView();
			int itemWidth = selected != null ? Math.max(selected.getWidth(), 1) : 1;
			// Drag distance in item widths, rounded. A drag from x 300 to 130 over 100 px items
			// gives round(1.7) = 2, two items toward the end.
			int moved = Math.round((downX - event.getX()) / itemWidth);
			if (moved == 0) {
				// 点击某一项
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
						// A tap selects the child under the finger, and moved becomes its offset
						// from the current selection.
						moved = i - Math.max(selectedPosition, 0);
					}
				}
			}
			// The new position is clamped into 0..count-1, so dragging past either end stops at
			// the first or last item.
			setSelection(Math.min(Math.max(Math.max(selectedPosition, 0) + moved, 0), adapter.getCount() - 1));
			return true;
		default:
			return true;
		}
	}
}
