/*
 * Draws its drawable's bitmap, made round by CircleBitmapUtils.toCircle, into the largest square
 * that fits centred in the view. A drawable that is not a bitmap, or a view with no size yet, is
 * drawn by ImageView as usual.
 */
package com.dordevio.mojing.widget.pictureprocessing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dordevio.mojing.util.CircleBitmapUtils;

/**
 * ImageView that shows its bitmap cut to a circle (CircleBitmapUtils.toCircle), scaled to the view.
 */
public class CircularImage extends ImageView {

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		int size = Math.min(getWidth(), getHeight());
		// This centres the square on the longer side: in a 300×200 view, size is 200, left is 50
		// and top is 0.
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		canvas.drawBitmap(CircleBitmapUtils.toCircle(bitmap), null, new Rect(left, top, left + size, top + size), null);
	}
}
