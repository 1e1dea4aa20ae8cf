/*
 * Draws data as rows of equal height, itemNumber rows per view height. The selected row is centred
 * and black, the others grey, and the remark is drawn once beside the centre row. setData,
 * setDefault and touch-ups all pass through setDefault, which clamps the index and redraws.
 */
package com.dordevio.mojing.widget.wheelviewvertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of texts: the selected one stands in the middle row, with its remark beside it;
 * a drag or a tap on another row selects that row.
 */
public class WheelView extends View {

	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	/** 显示的行数 */
	private int itemNumber = 5;
	private String remark = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint remarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
		invalidate();
	}

	/** 选中项后面的文字（如"岁"），及其颜色和字号 */
	public void setremark(String remark, int color, float textSize) {
		this.remark = remark;
		remarkPaint.setColor(color);
		remarkPaint.setTextSize(textSize);
		invalidate();
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		setDefault(selected);
	}

	/** 选中第index项 */
	public void setDefault(int index) {
		// With empty data, size-1 is -1 and the max gives 0; getSelectedText then returns an empty
		// string instead of reading the list.
		selected = Math.max(0, Math.min(index, data.size() - 1));
		invalidate();
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	private float itemHeight() {
		// Uses at least 1 px of height so rows are never zero high before layout. For example, 250
		// px and 5 rows give 50 px rows.
		return Math.max(getHeight(), 1) / (float) itemNumber;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			float y = centerY + (i - selected) * h;
			// Skips rows whose point falls outside the view. With 250 px and 5 rows, centre 125 ±
			// 100 is drawn and ± 150 is skipped.
			if (y < 0 || y > getHeight()) {
				continue;
			}
			textPaint.setColor(i == selected ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size lowers the baseline so the text sits roughly centred
			// on y.
			canvas.drawText(data.get(i), getWidth() / 2f, y + textPaint.getTextSize() / 3, textPaint);
		}
		// The remark starts two text sizes right of the centre line, on the selected row's
		// baseline.
		canvas.drawText(remark, getWidth() / 2f + 2 * textPaint.getTextSize(), centerY + textPaint.getTextSize() / 3, remarkPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// Dragging up 120 px over 50 px rows gives round(2.4) = 2, moving the selection two
			// rows later.
			int moved = Math.round((downY - event.getY()) / itemHeight());
			if (moved == 0) {
				// 点击某一行
				moved = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
			}
			// When the finger barely moved, a tap's offset from the centre is used. A tap at y 230
			// in a 250 px view gives round(105/50) = 2. setDefault clamps results past either end.
			setDefault(selected + moved);
			return true;
		default:
			return true;
		}
	}
}
